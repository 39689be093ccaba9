/*
 * Shows the user's refund orders and lets them pay one of them again through Google Play Billing.
 * initData starts loading and asks the presenter for the list, and showOrders fills orderList,
 * which the adapter reads. Tapping pay opens a confirmation dialog, and confirming connects the
 * BillingHelper and looks for an existing purchase of that product. The result goes to the
 * presenter either as a purchase to check or as a re-pay request. startPurchase connects again and
 * launches the billing flow with this fragment as listener, and onPurchaseConsumed closes the
 * dialog and reloads the list.
 */
package com.torrelia.login

import android.annotation.SuppressLint
import android.app.Dialog
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ListView
import android.widget.TextView
import com.android.billingclient.api.Purchase
import com.torrora.android.sdk.R
import com.torrora.android.sdk.http.bean.RefundOrderBean
import com.torrora.android.sdk.refund.RefundRePayActivity
import com.torrora.android.sdk.refund.presenter.RefundListPresenter
import java.lang.ref.WeakReference

class RefundOrderListFragment : BaseMvpFragment<RefundListPresenter.RefundListView, RefundListPresenter>(),
    RefundListPresenter.RefundListView, BillingHelper.PurchaseListener {
    private var rootView: View? = null
    private var lvList: ListView? = null
    private var adapter: RefundOrderAdapter? = null
    /**
     * The adapter holds this same list instance, so showOrders changes its contents in place
     * rather than assigning a new list.
     */
    private val orderList: MutableList<RefundOrderBean> = mutableListOf()
    private var mRefundDialog: Dialog? = null
    /**
     * Created on first use by either connect path and then reused, though connect is called again
     * for every payment attempt.
     */
    private var billingHelper: BillingHelper? = null
    private val presenter get() = mPresenter

    companion object

    private fun connectAndQueryPurchase(orderBean: RefundOrderBean) {
        if (billingHelper == null) {
            billingHelper = BillingHelper()
        }
        billingHelper?.connect(requireContext(), object : BillingHelper.ConnectListener {
            override fun onConnectSuccess() {
                queryPurchases(orderBean)
            }

            override fun onConnectFailed(msg: String) {
                showErrorMessage(msg)
            }
        })
    }

    // Reuses an existing purchase of the order's product; otherwise asks to pay the order again
    private fun queryPurchases(orderBean: RefundOrderBean) {
        billingHelper?.queryPurchases(requireActivity(), true, WeakReference { success, data, msg ->
            var unConsumePurchase: Purchase? = null
            // The first purchase whose first product id equals the order's goods id and whose
            // state is PURCHASED wins. When the query fails, the data is ignored and the order
            // falls through to requestRePay.
            run {
                if (success) {
                    for (purchase in data) {
                        if (purchase.products[0] == orderBean.orderGoodsId && purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                            unConsumePurchase = purchase
                            break
                        }
                    }
                }
            }
            if (unConsumePurchase != null) {
                presenter.checkPurchase(unConsumePurchase!!)
            } else {
                presenter.requestRePay(orderBean.orderNo)
            }
        })
    }

    /**
     * Every error path ends the loading indicator before the toast, so a failure never leaves the
     * spinner showing.
     */
    private fun showErrorMessage(s: String) {
        dismissLoading()
        ToastUtil.showToast(requireActivity(), s)
    }

    override fun createPresenter(): RefundListPresenter =
        RefundListPresenter(this)

    override fun getLayoutId(): Int =
        R.layout.gs_refund_fragment_order_list

    override fun initView(v: View) {
        Log.d("GSRefundListFrag", "initView")
        rootView = v.findViewById(R.id.root_view)
        lvList = v.findViewById(R.id.lv_list)
        val ctx = requireContext()
        adapter = RefundOrderAdapter(
            ctx,
            orderList,
            object : RefundOrderAdapter.RefundPayListener {
                override fun onPayClick(orderBean: RefundOrderBean) {
                    showRefundDialog(orderBean)
                }
            })
        lvList?.adapter = adapter
    }

    override fun initData() {
        showLoading("")
        presenter.loadOrderList()
    }

    /**
     * An empty list clears the stored tips and tells the host activity to show screen 3 instead of
     * this list.
     */
    override fun showOrders(data: List<RefundOrderBean>) {
        dismissLoading()
        orderList.clear()
        orderList.addAll(data)
        adapter?.notifyDataSetChanged()
        if (data.isEmpty()) {
            GameDataManager.tipsId = 0
            GameDataManager.tips = null
            // The cast throws ClassCastException if this fragment is hosted by any other activity.
            val act = requireActivity() as RefundRePayActivity
            act.showFragment(3)
        }
    }

    override fun onOrderListError(msg: String) {
        showErrorMessage(msg)
    }

    /**
     * Returning true consumes the back press after switching the host to screen 1.
     */
    override fun handleBackPressed(): Boolean {
        val act = requireActivity() as RefundRePayActivity
        act.showFragment(1)
        return true
    }

    @SuppressLint("SetTextI18n")
    fun showRefundDialog(orderBean: RefundOrderBean) {
        val dialogView = LayoutInflater.from(requireActivity())
            .inflate(R.layout.gs_refund_dialog_refund_info, null)
        val btnCancel = dialogView.findViewById<Button>(R.id.btn_cancel)
        val btnOk = dialogView.findViewById<Button>(R.id.btn_ok)
        val tvAmount = dialogView.findViewById<TextView>(R.id.tv_amount)
        val tvOrderId = dialogView.findViewById<TextView>(R.id.tv_order_id)
        val tvGoodsName = dialogView.findViewById<TextView>(R.id.tv_goods_name)

        // The currency symbol and amount are joined with no separator.
        tvAmount?.text = orderBean.currSymbol + orderBean.usdAmount
        tvOrderId?.text = orderBean.orderNo
        tvGoodsName?.text = orderBean.orderSubject

        // Each call builds a new non-cancelable dialog and replaces mRefundDialog, so only its
        // buttons or onPurchaseConsumed close it. The root view is hidden for as long as the
        // dialog is open.
        mRefundDialog = Dialog(requireActivity(), R.style.hw_activityDialog).apply {
            setContentView(dialogView)
            setCancelable(false)
        }
        btnCancel?.setOnClickListener {
            rootView?.visibility = View.VISIBLE
            mRefundDialog?.dismiss()
        }
        // OK leaves the dialog open, and error paths only toast, so the user can retry or cancel.
        btnOk?.setOnClickListener {
            showLoading("")
            connectAndQueryPurchase(orderBean)
        }
        mRefundDialog?.show()
        rootView?.visibility = View.INVISIBLE
    }

    private fun launchPurchaseFlowInternal(orderId: String, goodsId: String) {
        // A missing user gives an empty uid, which is still passed to the billing flow.
        val uid = GameDataManager.userData?.uid ?: ""
        // Product details must load successfully before the flow is launched. Passing this
        // fragment as listener routes results to onPurchaseConsumed, onPurchaseFailed and
        // verifyPurchase.
        billingHelper?.queryProductDetails(goodsId, true, { success, data, msg ->
            if (success) {
                billingHelper?.launchBillingFlow(
                    requireActivity(),
                    goodsId,
                    uid,
                    orderId,
                    this
                )
            } else {
                showErrorMessage(msg)
            }
        })
    }

    override fun onRefundError(msg: String) {
        showErrorMessage(msg)
    }

    /**
     * The consume or acknowledge result is only logged. The UI is reset and the list reloaded
     * right away, without waiting for it.
     */
    override fun onPurchaseConsumed(purchase: Purchase, isRefresh: Boolean) {
        billingHelper?.consumeOrAckPurchase(requireContext(), purchase) { success, msg ->
            Log.d("GSRefundListFrag", "consumeOrAckPurchase $success $msg")
        }
        dismissLoading()
        mRefundDialog?.dismiss()
        rootView?.visibility = View.VISIBLE
        presenter.loadOrderList()
    }

    override fun onPurchaseFailed(purchase: Purchase, e: SdkException) {
        showErrorMessage(e.errorMessage)
    }

    /**
     * Takes the same presenter check as a matching existing purchase found in queryPurchases.
     */
    override fun verifyPurchase(purchase: Purchase) {
        presenter.checkPurchase(purchase)
    }

    /**
     * Sets up and connects the helper the same way as connectAndQueryPurchase, but then launches a
     * new purchase for the given order.
     */
    override fun startPurchase(orderId: String, goodsId: String) {
        if (billingHelper == null) {
            billingHelper = BillingHelper()
        }
        billingHelper?.connect(requireContext(), object : BillingHelper.ConnectListener {
            override fun onConnectSuccess() {
                launchPurchaseFlowInternal(orderId, goodsId)
            }

            override fun onConnectFailed(msg: String) {
                showErrorMessage(msg)
            }
        })
    }

    override fun showMessage(msg: String) {
        showErrorMessage(msg)
    }

    override fun hideLoading() {
        dismissLoading()
    }
}
