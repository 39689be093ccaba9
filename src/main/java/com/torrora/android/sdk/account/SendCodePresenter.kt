/*
 * Requests an SMS verification code and resets a password by phone through ApiClient, mapping each
 * callback outcome to one view method. The phone argument is echoed back to the view on both code
 * outcomes, and the view is reached by safe call, so results that arrive with no view are dropped.
 */
package com.torrora.android.sdk.account

import org.json.JSONObject

class SendCodePresenter(view: PhoneRegisterView) : BasePresenter<SendCodePresenter.PhoneRegisterView>(view) {

    interface PhoneRegisterView {
        fun onResetSuccess()
        fun onResetFailed(message: String)
        fun onCodeSent(phone: String)
        fun onCodeFailed(phone: String, message: String)
    }

    /**
     * Failures pass only the error message to the view, not the ApiException.
     */
    fun sendSmsCode(phone: String) {
        ApiClient.sendSmsCode(phone, 4, object : ApiCallback<JSONObject> {
            override fun onSuccess(result: JSONObject) {
                view?.onCodeSent(phone)
            }

            override fun onFailed(error: ApiException) {
                view?.onCodeFailed(phone, error.errorMessage)
            }
        })
    }

    fun resetPasswordByPhone(phone: String, code: String, password: String) {
        ApiClient.resetPasswordByPhone(phone, code, password, object: ApiCallback<JSONObject> {
            override fun onSuccess(result: JSONObject) {
                view?.onResetSuccess()
            }

            override fun onFailed(error: ApiException) {
                view?.onResetFailed(error.errorMessage)
            }
        })
    }

}
