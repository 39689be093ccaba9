/*
 * Each of the three calls goes through SDKHttpUtils.request, so replies arrive on the main thread,
 * and each hands its outcome to the view held by ValueHolder. A list load ends in showOrders or
 * onOrderListError. A re-pay request ends in startPurchase or onRefundError. A purchase check ends
 * in onPurchaseConsumed or onPurchaseFailed. Every callback reads value with a null check, so a
 * cleared view gets no calls.
 */
package com.torrora.android.sdk.refund.presenter

import com.android.billingclient.api.Purchase
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.torrelia.login.ApiCallback
import com.torrelia.login.SdkException
import com.torrelia.login.ValueHolder
import com.torrora.android.sdk.account.ReceiptVerifier
import com.torrora.android.sdk.http.SDKHttpUtils
import com.torrora.android.sdk.http.bean.RefundOrderBean
import org.json.JSONObject

/** The refund re-pay list: loads the refunded orders, asks for a new order, checks the paid purchase. */
class RefundListPresenter(view: RefundListView) : ValueHolder<RefundListPresenter.RefundListView>(view) {
    interface RefundListView {
        fun showOrders(data: List<RefundOrderBean>)
        fun onOrderListError(msg: String)
        fun onRefundError(msg: String)
        fun startPurchase(orderId: String, goodsId: String)
        fun onPurchaseConsumed(purchase: Purchase, isRefresh: Boolean)
        fun onPurchaseFailed(purchase: Purchase, e: SdkException)
    }

    fun loadOrderList() = SDKHttpUtils.request("/v1/auth/refundList", null, object : ApiCallback<JSONObject> {
        override fun onSuccess(result: JSONObject) {
            // Gson returns null for an empty or missing data string, and that null becomes an
            // empty list for the view.
            val list: List<RefundOrderBean>? = Gson().fromJson(result.optString("data"),
                object : TypeToken<List<RefundOrderBean>>() {}.type)
            value?.showOrders(list ?: emptyList())
        }

        override fun onFailed(error: SdkException) {
            value?.onOrderListError(error.errorMessage)
        }
    })

    /** A new order for the refunded one; its number and goods go to the billing flow. */
    fun requestRePay(orderNo: String) = SDKHttpUtils.request("/v1/auth/refundRepay", mapOf("orderNo" to orderNo),
        object : ApiCallback<JSONObject> {
            override fun onSuccess(result: JSONObject) {
                // A missing data object becomes an empty one, so startPurchase still runs and gets
                // empty strings.
                val data = result.optJSONObject("data") ?: JSONObject()
                value?.startPurchase(data.optString("orderId"), data.optString("goodsId"))
            }

            override fun onFailed(error: SdkException) {
                value?.onRefundError(error.errorMessage)
            }
        })

    fun checkPurchase(purchase: Purchase) = SDKHttpUtils.request("/v1/auth/refundCheck",
        ReceiptVerifier.verifyParams(purchase, "SIGNATURE-V3"), object : ApiCallback<JSONObject> {
            override fun onSuccess(result: JSONObject) {
                // This presenter always passes true as the refresh flag.
                value?.onPurchaseConsumed(purchase, true)
            }

            override fun onFailed(error: SdkException) {
                value?.onPurchaseFailed(purchase, error)
            }
        })
}
