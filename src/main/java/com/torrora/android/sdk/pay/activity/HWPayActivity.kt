/*
 * The flow runs in one pass of onCreate and two later events. onCreate reads the current order,
 * creates the server order through GoogleBillingPresenter, and loads the pay page with the new
 * order number and auth token. orderNo is the state shared by the back handler and the event
 * handler. A back press before an order exists reports a cancel. A back press after it starts the
 * status check, and onMessageEvent closes the screen when a matching result arrives.
 */
package com.torrora.android.sdk.pay.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import com.torrelia.login.ApiCallback
import com.torrelia.login.GameDataManager
import com.torrelia.login.SdkException
import com.torrora.android.sdk.GameSdk
import com.torrora.android.sdk.account.ResultData
import com.torrora.android.sdk.base.BaseActivity
import com.torrora.android.sdk.pay.CheckOrderStatusService
import com.torrora.billing.rustore.OrderManager
import com.torrora.internal.GoogleBillingPresenter
import org.json.JSONObject

/**
 * Web pay: creates the SDK order, opens the server's pay page (apiUrlH5) for it with the chosen
 * pay type's params; when the player closes the page the order is polled (CheckOrderStatusService)
 * and its result goes to the game.
 */
class HWPayActivity : BaseActivity() {
    companion object {
        @JvmStatic
        fun start(activity: Activity, payParams: String) {
            activity.startActivity(Intent(activity, HWPayActivity::class.java).putExtra("params", payParams))
        }
    }

    private var orderNo = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val webView = WebView(this)
        webView.webViewClient = WebViewClient()
        setContentView(webView)
        val store = OrderManager.getInstance()
        // currentOrder throws UninitializedPropertyAccessException when no order has been set. The
        // screen then closes at once and reports nothing to the game.
        val order = try { store.currentOrder } catch (e: UninitializedPropertyAccessException) { finish(); return }
        showLoading("")
        GoogleBillingPresenter.createOrder(order, store.roleInfo, object : ApiCallback<JSONObject> {
            override fun onSuccess(result: JSONObject) {
                dismissLoading()
                // A reply without data or orderNo leaves orderNo empty. The back handler then
                // treats the page as having no order and reports a cancel.
                orderNo = result.optJSONObject("data")?.optString("orderNo") ?: ""
                order.qkOrderNo = orderNo
                val url = Uri.parse(store.apiUrlH5).buildUpon().appendQueryParameter("orderNo", orderNo)
                    .appendQueryParameter("authToken", GameDataManager.authToken ?: "").build().toString()
                val params = intent.getStringExtra("params") ?: ""
                // Extra params follow an ampersand because the built URL already has a query. For
                // example, params pay=card gives ...?orderNo=N&authToken=T&pay=card.
                webView.loadUrl(if (params.isEmpty()) url else "$url&$params")
            }

            override fun onFailed(error: SdkException) {
                GameSdk.getInstance().payCallback.onPayFailed(order.productOrderId, "", error.errorMessage)
                dismissLoading()
                finish()
            }
        })
    }

    /** Closing the page: without an order it is a cancel, else the order's payment result is asked for. */
    override fun onBackPressed() {
        if (orderNo.isEmpty()) {
            val order = OrderManager.getInstance().currentOrder
            GameSdk.getInstance().payCallback.onPayCancel(order.productOrderId, "", "user cancel")
            finish()
            return
        }
        showLoading("")
        // The screen stays open with loading shown until the service's result event arrives.
        startService(Intent(this, CheckOrderStatusService::class.java).putExtra("order_number", orderNo))
    }

    override fun onMessageEvent(event: ResultData) {
        super.onMessageEvent(event)
        // Events for another order, or any event before an order exists, are ignored and the
        // screen stays open.
        if (event.data != orderNo || orderNo.isEmpty()) return
        val order = OrderManager.getInstance().currentOrder
        when (event.name) {
            "action.check_pay_success" -> GameSdk.getInstance().payCallback
                .onPaySuccess(order.productOrderId, orderNo, order.goodsId, order.extrasParams)
            "action.check_pay_cancel" -> GameSdk.getInstance().payCallback
                .onPayCancel(order.productOrderId, orderNo, "cancel")
            else -> return
        }
        dismissLoading()
        finish()
    }
}
