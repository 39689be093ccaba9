/*
 * Drives the phone reset flow for a ResetPasswordView: each public method calls onRequestStart,
 * then makes one AccountApi request whose callback reports back through the view. The view is read
 * with ?. so reports are dropped when it is null.
 */
package com.torrelia.sdkui

import com.torrelia.login.AccountApi
import com.torrelia.login.ApiCallback
import com.torrelia.login.SdkException
import org.json.JSONObject

/** The phone password reset of this package: send the reset code, then set the new password (which logs in). */
class ResetPasswordPresenter(view: ResetPasswordView) : BasePresenter<ResetPasswordPresenter.ResetPasswordView>(view) {

    interface ResetPasswordView {
        fun onRequestStart()
        fun onLoginSuccess()
        fun onRequestFailed(error: String)
        fun onCodeSent(phone: String)
        fun onResetFailed(phone: String, error: String)
    }

    fun sendCode(phone: String) {
        view?.onRequestStart()
        AccountApi.sendPhoneCode(phone, 4, object : ApiCallback<JSONObject> {
            override fun onSuccess(result: JSONObject) {
                view?.onCodeSent(phone)
            }

            // Only the message is reported here, without the phone, unlike a failed reset.
            override fun onFailed(error: SdkException) {
                view?.onRequestFailed(error.errorMessage)
            }
        })
    }

    fun resetPassword(phone: String, code: String, password: String) {
        view?.onRequestStart()
        AccountApi.resetPasswordByPhone(phone, code, password, object : ApiCallback<JSONObject> {
            // The JSON reply is ignored, and success is reported as a login.
            override fun onSuccess(result: JSONObject) {
                view?.onLoginSuccess()
            }

            override fun onFailed(error: SdkException) {
                view?.onResetFailed(phone, error.errorMessage)
            }
        })
    }
}
