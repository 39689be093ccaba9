/*
 * Sends a store purchase's order through the shared GoogleBillingPresenter.createOrder request and
 * turns the reply into one CreateOrderView call: the goods id and server order number on success,
 * or the error message on failure.
 */
package com.torrora.billing

import com.torrelia.login.ApiCallback
import com.torrelia.login.SdkException
import com.torrora.android.sdk.account.BasePresenter
import com.torrora.android.sdk.bean.QGOrderInfo
import com.torrora.android.sdk.bean.QGRoleInfo
import com.torrora.internal.GoogleBillingPresenter
import org.json.JSONObject

interface CreateOrderView {
    fun onOrderCreated(goodsId: String, quickOrderId: String)
    fun onOrderFailed(msg: String)
}

/** Creates the SDK order for a store purchase. */
class CreateOrderPresenter(view: CreateOrderView) : BasePresenter<CreateOrderView>(view) {
    fun createOrder(orderInfo: QGOrderInfo, roleInfo: QGRoleInfo) =
        GoogleBillingPresenter.createOrder(orderInfo, roleInfo, object : ApiCallback<JSONObject> {
            override fun onSuccess(result: JSONObject) {
                val data = result.optJSONObject("data")
                // optString gives an empty string for a missing key, so the goodsId fallback and
                // the empty order number apply only when the reply has no data object.
                view?.onOrderCreated(data?.optString("goodsId") ?: orderInfo.goodsId, data?.optString("orderNo") ?: "")
            }

            override fun onFailed(error: SdkException) {
                view?.onOrderFailed(error.errorMessage)
            }
        })
}
