package com.torrora.android.sdk.account

import org.json.JSONObject

/** Sends the SMS code of a phone bind; the view hears the phone and type back with the outcome. */
open class BaseBindPresenter(view: BindView) : BasePresenter<BaseBindPresenter.BindView>(view) {

    fun sendCode(phone: String, type: Int) {
        ApiClient.sendSmsCode(phone, type, object : ApiCallback<JSONObject> {
            override fun onSuccess(result: JSONObject) {
                view?.onCodeSent(phone, type)
            }

            override fun onFailed(error: ApiException) {
                view?.onCodeFailed(phone, type, error.errorMessage)
            }
        })
    }

    interface BindView {
        fun onCodeSent(phone: String, type: Int)
        fun onCodeFailed(phone: String, type: Int, error: String)
    }
}
