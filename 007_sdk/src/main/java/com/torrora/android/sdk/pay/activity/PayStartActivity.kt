/*
 * Shows a screen for choosing a payment method and hands the purchase off to the chosen payment
 * screen. onCreate shows a loading indicator, binds the views with the root hidden, and asks the
 * presenter for pay types. The answer arrives through onPayTypeResult or onPayError. On a result,
 * PayContext.payChannel either forwards straight to one payment screen, or sets which buttons
 * show, adds one discount button per pay type and reveals the root. Choosing a button launches the
 * next screen and finishes this one. Back, exit and cancel report a cancel for the current order,
 * and an error reports a failure.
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
import com.gamesdk.internal.CancelContract
import com.gamesdk.internal.GooglePlayPay
import com.gamesdk.internal.MessageHelper
import com.gamesdk.internal.PayContext
import com.torrora.android.sdk.R
import com.torrora.android.sdk.SdkManager
import com.torrora.android.sdk.activity.Pay129Activity
import com.torrora.android.sdk.mvp.MvpBaseActivity
import com.torrora.android.sdk.pay.presenter.PayStartPresenter
import org.json.JSONObject

class PayStartActivity : MvpBaseActivity<PayStartPresenter>(), PayStartPresenter.Callback, CancelContract.Callback {

    /**
     * Set INVISIBLE in initViews and shown only at the end of onPayTypeResult, so a partly
     * configured picker is never visible.
     */
    private var rootView: FrameLayout? = null

    private var googlePlayButton: TextView? = null
    private var oneStoreButton: TextView? = null
    private var otherPaymentButton: TextView? = null
    private var discountContainer: LinearLayout? = null

    /**
     * Must run after setContentView, because every view is looked up by id. Each click is routed
     * to a companion function that receives this activity.
     */
    private fun initViews() {
        rootView = findViewById(R.id.fl_root)
        googlePlayButton = findViewById(R.id.tv_googlePlay)
        oneStoreButton = findViewById(R.id.tv_oneStore)
        otherPaymentButton = findViewById(R.id.tv_otherPayment)
        discountContainer = findViewById(R.id.tv_discountPayment)
        // 加载完成前隐藏容器
        rootView?.visibility = View.INVISIBLE
        // The container is visible but stays empty until addDiscountItem fills it.
        discountContainer?.visibility = View.VISIBLE
        googlePlayButton?.setOnClickListener {
            goGooglePlay(this,it)
        }
        oneStoreButton?.setOnClickListener {
            goOneStore(this,it)
        }
        otherPaymentButton?.setOnClickListener {
            goOtherPayment(this,it)
        }
        findViewById<View>(R.id.ib_exit).setOnClickListener {
            onExitClick(this,it)
        }
    }

    /**
     * Example: payChannel "8" shows the oneStore button and hides googlePlay. "4" hides both,
     * leaving other payment and the discounts. Any value not listed keeps the visibility set by
     * the layout.
     */
    private fun refreshPayChannels() {
        val payType = PayContext.getInstance().payChannel
        when (payType) {
            "3" -> {
                oneStoreButton?.visibility = View.GONE
                googlePlayButton?.visibility = View.VISIBLE
            }
            "4" -> {
                googlePlayButton?.visibility = View.GONE
                oneStoreButton?.visibility = View.GONE
            }
            "8" -> {
                oneStoreButton?.visibility = View.VISIBLE
                googlePlayButton?.visibility = View.GONE
            }
            // default → keep current visibility
        }

        // 根据支付方式列表动态添加折扣按钮
        val list = PayContext.getInstance().payTypes ?: return
        for (info in list) {
            addDiscountItem(info.showName, info.params)
        }
    }

    private fun addDiscountItem(showName: String, params: String) {
        // The item is inflated with no parent, so addView gives it the container's default layout
        // params.
        val item = layoutInflater.inflate(R.layout.hw_activity_paymentmethod_item_discount, null) as LinearLayout
        val tv = item.findViewById<TextView>(R.id.tv_item_discount)
        tv.text = showName
        tv.setOnClickListener{
            // Each button keeps its own params string and forwards it unchanged to HWPayActivity.
            onDiscountClick(params,this,it)
        }
        discountContainer?.addView(item)
    }

    companion object {
        @JvmStatic
        fun launch(activity: Activity) {
            val intent = Intent(activity, PayStartActivity::class.java)
            activity.startActivity(intent)
        }

        /**
         * These handlers call finish rather than onBackPressed, so leaving for a payment screen
         * reports no cancel to the pay callback.
         */
        private fun goGooglePlay(activity: PayStartActivity, view: View){
            GooglePlayPay.launch(activity)
            activity.finish()
        }

        private fun goOneStore(activity: PayStartActivity, view: View){
            Pay129Activity.launch(activity)
            activity.finish()
        }

        private fun goOtherPayment(activity: PayStartActivity, view: View){
            // Passes empty params, unlike onDiscountClick, which passes the chosen pay type's
            // params.
            HWPayActivity.launch(activity, "")
            activity.finish()
        }

        private fun onExitClick(activity: PayStartActivity, view: View){
            // Goes through onBackPressed so the exit button also reports the cancel.
            activity.onBackPressed()
        }

        private fun onDiscountClick(params: String, activity: PayStartActivity, view: View) {
            Log.d("GSPayStartActivity", "payTpye=$params")
            HWPayActivity.launch(activity, params)
            activity.finish()
        }
    }

    override fun createPresenter(): PayStartPresenter {
        return PayStartPresenter(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.hw_activity_paymentmethod)

        // The loading indicator is dismissed at the start of onPayTypeResult.
        showLoading("")
        initViews()

        // The outcome comes back through onPayTypeResult or onPayError.
        presenter.requestPayTypes()
    }
    override fun onBackPressed() {
        // super closes the activity, then the cancel is reported with the current order's
        // productOrderId.
        super.onBackPressed()
        SdkManager.getInstance().getPayCallback()?.onPayCancel(PayContext.getInstance().currentOrder().productOrderId, "", "user cancel")
    }

    /**
     * The JSONObject is not read. The decision comes from PayContext.payChannel: "2" goes to
     * GooglePlayPay, "7" to Pay129Activity and "4" to HWPayActivity with empty params. Each return
     * skips building and revealing the picker.
     */
    override fun onPayTypeResult(result: JSONObject) {
        dismissLoading()
        val payType = PayContext.getInstance().payChannel
        when (payType) {
            "2" -> {
                GooglePlayPay.launch(this)
                finish()
                return
            }
            "7" -> {
                Pay129Activity.launch(this)
                finish()
                return
            }
            "4" -> {
                HWPayActivity.launch(this, "")
                finish()
                return
            }
        }

        refreshPayChannels()
        rootView?.visibility = View.VISIBLE
    }

    override fun onPayError(error: String) {
        Log.w("GSPayStartActivity", "get payment error:$error")
        // The error is shown and then reported to the pay listener. finish is called directly, so
        // no cancel is sent as well.
        MessageHelper.show(this, error)

        SdkManager.getInstance().getPayListener()?.onPayFailed(PayContext.getInstance().currentOrder().productOrderId, "", error)
        finish()
    }


    /**
     * A cancel from CancelContract is handled exactly like the back button.
     */
    override fun onCancel() {
        onBackPressed()
    }

}
