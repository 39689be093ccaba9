/*
 * Screen that lets the user choose how to pay for the current order. onCreate hides the root
 * layout behind a loading dialog and asks the presenter for the payment configuration, and the
 * presenter answers through onPaymentResult or onPaymentError. Depending on PayManager's
 * othpyType, the result either jumps straight to one payment flow or shows the screen. The shown
 * screen has the store buttons plus one button per configured pay type. Each choice starts its
 * flow and finishes this activity, while back and exit report a cancel to the SDK's payment
 * callback.
 */
package com.torrora.android.sdk.pay.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.torrora.android.sdk.QuickGameManager.QGPaymentCallback as PayCallback
import com.torrelia.login.WaitingDialog
import com.account.trash.PaymentManager as PayManager
import com.torrelia.login.ToastUtil as ToastHelper
import com.torrora.android.sdk.account.BillingManager as GooglePayLauncher
import com.torrora.android.sdk.SdkManager
import com.torrora.android.sdk.R
import com.torrora.android.sdk.activity.Pay129Activity
import com.torrora.android.sdk.mvp.MvpBaseActivity
import com.torrora.android.sdk.pay.start.presenter.PayStartPresenter
import org.json.JSONObject

class PayStartActivity : MvpBaseActivity<PayStartPresenter>(),
    PayStartPresenter.PaymentView, WaitingDialog.WaitingListener {

    private var rootLayout: FrameLayout? = null
    private var googlePlayText: TextView? = null
    private var oneStoreText: TextView? = null
    private var otherPaymentText: TextView? = null
    private var paymentMethodContainer: LinearLayout? = null

    override fun createPresenter(): PayStartPresenter {
        return PayStartPresenter(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.hw_activity_paymentmethod)
        showLoading("")
        initViews()
        presenter.getPayment()
    }

    private fun initViews() {
        rootLayout = findViewById(R.id.fl_root)
        // 初始化三个 TextView
        googlePlayText = findViewById(R.id.tv_googlePlay)
        oneStoreText = findViewById(R.id.tv_oneStore)
        otherPaymentText = findViewById(R.id.tv_otherPayment)

        // Kept invisible until onPaymentResult decides the chooser is needed, so a direct redirect
        // never shows it.
        rootLayout?.visibility = View.INVISIBLE
        // 初始化折扣支付布局并设置可见
        paymentMethodContainer = findViewById(R.id.tv_discountPayment)
        paymentMethodContainer?.visibility = View.VISIBLE

        // 设置点击事件
        googlePlayText?.setOnClickListener { onGooglePlayClick() }
        oneStoreText?.setOnClickListener { onOneStoreClick() }
        otherPaymentText?.setOnClickListener { onOtherPaymentClick() }

        // 设置退出按钮点击事件
        findViewById<View>(R.id.ib_exit).setOnClickListener { onExitClick() }
    }

    /**
     * 根据支付注入的类型选择对应的支付方式
     */
    private fun updatePaymentOptions() {
        // Types not listed here leave both store buttons as the layout defines them.
        when(PayManager.getInstance().othpyType) {
            "3" -> {
                oneStoreText?.visibility = View.GONE
                googlePlayText?.visibility = View.VISIBLE
            }
            "4" -> {
                googlePlayText?.visibility = View.GONE
                oneStoreText?.visibility = View.GONE
            }
            "8" -> {
                oneStoreText?.visibility = View.VISIBLE
                googlePlayText?.visibility = View.GONE
            }
        }

        val payTypes = PayManager.getInstance().payTypes
        // Each entry adds one button, and its params are passed unchanged to HWPayActivity when it
        // is clicked.
        if (payTypes != null) {
            for (payType in payTypes) {
                addPaymentItem(payType.showName, payType.params)
            }
        }
    }

    private fun addPaymentItem(itemName: String, payTypeParams: String) {
        // 使用 layoutInflater 填充自定义布局
        val itemView = layoutInflater.inflate(R.layout.hw_activity_paymentmethod_item_discount, null) as LinearLayout
        val discountPayment = itemView.findViewById<TextView>(R.id.tv_item_discount)
        discountPayment.text = itemName
        discountPayment.setOnClickListener { onPaymentItemClick(payTypeParams) }
        paymentMethodContainer?.addView(itemView)
    }

    private fun onGooglePlayClick() {
        GooglePayLauncher.openGoogleBilling(this)
        super.finish()
    }

    private fun onOneStoreClick() {
        Pay129Activity.start(this)
        finish()
    }

    private fun onOtherPaymentClick() {
        HWPayActivity.start(this, "")
        finish()
    }

    /**
     * 点击关闭按钮时的回调
     */
    private fun onExitClick() {
        // Routed through onBackPressed so the exit button also sends onPayCancel.
        onBackPressed()
    }

    /**
     * 点击具体某个支付方式时的回调
     */
    private fun onPaymentItemClick(payTypeParams: String) {
        Log.d("GSPayStartActivity", "payTpye=$payTypeParams")
        HWPayActivity.start(this, payTypeParams)
        finish()
    }

    override fun onPaymentResult(obj: JSONObject) {
        dismissLoading()
        // These types skip the chooser: the matching flow starts and this activity finishes
        // without its layout ever being shown.
        when(PayManager.getInstance().othpyType) {
            "2" -> {
                GooglePayLauncher.openGoogleBilling(this)
                finish()
                return
            }
            "7" -> {
                Pay129Activity.start(this)
                finish()
                return
            }
            "4" -> {
                HWPayActivity.start(this, "")
                finish()
                return
            }
        }

        updatePaymentOptions()
        rootLayout?.visibility = View.VISIBLE
    }

    override fun onPaymentError(error: String?) {
        Log.w("GSPayStartActivity", "get payment error:$error")
        ToastHelper.showToast(this, error)
        val callback: PayCallback? = SdkManager.getInstance().payCallback
        if (callback != null) {
            // Reports the failure with the current product order id and the error text, then the
            // screen closes.
            callback.onPayFailed(PayManager.getInstance().orderInfo.productOrderId, "", error)
        }
        finish()
    }

    override fun onBackPressed() {
        // super finishes the activity, then the cancel callback follows. Cancel fires only on this
        // path, not when a pay option finishes the screen.
        super.onBackPressed()
        val callback = SdkManager.getInstance().getPayCallback()
        callback?.onPayCancel(PayManager.getInstance().orderInfo.productOrderId, "", "user cancel")
    }

    fun onBackPressed2() {
        // Public entry to the same cancel path as the back key.
        onBackPressed()
    }

    companion object {
        @JvmStatic
        fun start(activity: Activity) {
            // Starts with no extras, because the order and pay types are read from PayManager's
            // singleton rather than from the intent.
            val intent = Intent(activity, PayStartActivity::class.java)
            activity.startActivity(intent)
        }
    }
}
