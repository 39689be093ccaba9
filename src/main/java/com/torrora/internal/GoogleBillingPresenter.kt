/*
 * Runs the Google pay screen's server calls. submitOrder posts the order through the companion
 * createOrder and passes the server's goods id and order number to the PurchaseCallback.
 * verifyPurchase sends a finished purchase, with the current signature type, to ReceiptVerifier
 * and reports it as consumed or as an error. The signature type is state kept on the presenter, so
 * setSignType has to run before verifyPurchase for the new type to be used.
 */
package com.torrora.internal

import com.android.billingclient.api.Purchase
import com.torrelia.login.SdkException
import com.torrora.android.sdk.account.ApiCallback
import com.torrora.android.sdk.account.BasePresenter
import com.torrora.android.sdk.account.PurchaseCallback
import com.torrora.android.sdk.account.ReceiptVerifier
import com.torrora.android.sdk.bean.QGOrderInfo
import com.torrora.android.sdk.bean.QGRoleInfo
import com.torrora.android.sdk.http.SDKHttpUtils
import org.json.JSONObject

/** Google pay screen's server side: creates the SDK order, then has the server verify the purchase. */
class GoogleBillingPresenter(view: PurchaseCallback) : BasePresenter<PurchaseCallback>(view) {
    /**
     * ReceiptVerifier gets this signature type until setSignType replaces it.
     */
    private var signType = "SIGNATURE-V3"

    fun setSignType(signType: String) {
        this.signType = signType
    }

    fun submitOrder(orderInfo: QGOrderInfo, roleInfo: QGRoleInfo) =
        createOrder(orderInfo, roleInfo, object : ApiCallback<JSONObject> {
            override fun onSuccess(result: JSONObject) {
                val data = result.optJSONObject("data")
                view?.onPurchaseSuccess(data?.optString("goodsId") ?: orderInfo.goodsId, data?.optString("orderNo") ?: "")
            }

            override fun onFailed(error: SdkException) {
                view?.onPurchaseFailed(error.errorMessage)
            }
        })

    fun verifyPurchase(purchase: Purchase) = ReceiptVerifier.verify(purchase, signType, object : ApiCallback<JSONObject> {
        override fun onSuccess(result: JSONObject) {
            // The sandbox flag is true only when data.isSandbox is exactly 1; a missing data
            // object or key gives false.
            view?.onPurchaseConsumed(purchase, result.optJSONObject("data")?.optInt("isSandbox") == 1)
        }

        override fun onFailed(error: SdkException) {
            view?.onPurchaseError(purchase, error)
        }
    })

    /**
     * Static, so CreateOrderPresenter can create an order without this presenter. The request body
     * takes goods, amount, currency, pay type, product order id and extras from the order, and the
     * role and server ids from the role.
     */
    companion object {
        /** POSTs the order to the server, which answers with its own order number (data.orderNo). */
        @JvmStatic
        fun createOrder(orderInfo: QGOrderInfo, roleInfo: QGRoleInfo, callback: ApiCallback<JSONObject>) =
            SDKHttpUtils.request("/v1/auth/createOrder", mapOf(
                "goodsId" to orderInfo.goodsId,
                "amount" to orderInfo.amount,
                "currency" to orderInfo.suggestCurrency,
                "roleId" to roleInfo.roleId,
                "serverId" to roleInfo.serverId,
                "productOrderId" to orderInfo.productOrderId,
                "extrasParams" to orderInfo.extrasParams,
                "payType" to orderInfo.payType
            ), callback)
    }
}
