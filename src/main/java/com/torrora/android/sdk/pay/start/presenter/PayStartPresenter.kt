/*
 * Asks the backend to check a pending payment, stores parts of the reply on the shared
 * OrderManager, and then tells the view. getPayment reads the current order and role from
 * OrderManager and calls getters on them with no null check, so both must be set first. It posts
 * them as string parameters to payCheckPath through SDKHttpUtils. On success, handleResult copies
 * optional fields into OrderManager before notifying the view, so the view can read them in
 * onPaymentResult. On failure, only the error message reaches onPaymentError.
 */
package com.torrora.android.sdk.pay.start.presenter

import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.torrora.android.sdk.http.SDKHttpUtils
import com.torrora.core.BasePresenter
import com.torrora.billing.rustore.OrderManager
import com.torrora.core.RequestCallback
import com.torrora.core.RequestError
import org.json.JSONObject

class PayStartPresenter(view: PaymentView) : BasePresenter<PayStartPresenter.PaymentView>(view) {

    interface PaymentView {
        fun onPaymentResult(ret: JSONObject)
        fun onPaymentError(desc: String?)
    }

    private val payCheckPath = "/v1/auth/jianchaLayLx"

    fun getPayment() {
        var orderInfo = OrderManager.getInstance().orderInfo
        var roleInfo = OrderManager.getInstance().roleInfo
        val params: HashMap<String, String> = HashMap<String, String>()
        params.put("goodsId", orderInfo.getGoodsId())
        params.put("roleLevel", roleInfo.getRoleLevel())
        params.put("roleId", roleInfo.getRoleId())
        params.put("serverId", roleInfo.getServerId())
        // Every map value must be a String, so amount is converted by concatenating it onto an
        // empty string literal.
        params.put("amount", "" + orderInfo.getAmount())
        params.put("currency", orderInfo.getSuggestCurrency())

        SDKHttpUtils.request(payCheckPath, params, object : RequestCallback<JSONObject> {
            override fun onSuccess(data: JSONObject) {
                handleResult(data)
            }

            private fun handleResult(ret: JSONObject) {
                val data = ret.optJSONObject("data")
                if (data != null) {
                    Log.d("GSPayStartPresenter", "payment ret $data")
                    // Each field is copied only when its key is present. A key missing from this
                    // reply leaves the value stored by an earlier call untouched in OrderManager.
                    if (data.has("othpy_type")) {
                        OrderManager.getInstance().othpyType = data.optString("othpy_type")
                    }
                    if (data.has("firstPy")) {
                        // firstPy arrives as a JSON array inside a string field
                        val firstPy = Gson().fromJson<List<String>>(
                            data.optString("firstPy"),
                            object : TypeToken<List<String?>?>() {}.getType()
                        )
                        OrderManager.getInstance().firstPy = firstPy
                    }
                    if (data.has("apiUrlH5")) {
                        OrderManager.getInstance().apiUrlH5 = data.optString("apiUrlH5")
                        Log.d(
                            "GSPayStartPresenter",
                            "apiUrlH5=" + OrderManager.getInstance().apiUrlH5
                        )
                    }
                }
                // The view is read as nullable, and no callback fires when it is null.
                // The full response goes to the view, even when it has no "data" object.
                view?.onPaymentResult(ret)
            }

            // A failed request writes nothing to OrderManager, so values from any earlier
            // successful check stay in place.
            override fun onFailed(error: RequestError) {
                view?.onPaymentError(error.message)
            }
        })
    }

    companion object
}
