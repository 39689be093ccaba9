/*
 * Presents an email-verification screen: each method calls AccountApi and passes the asynchronous
 * success or failure to the VerifyView kept by ValueHolder. Callbacks reach the view through the
 * nullable value, so a result that arrives when no view is held is dropped.
 */
package com.torrelia.login

import org.json.JSONObject

class EmailVerifyPresenter(view: VerifyView) : ValueHolder<EmailVerifyPresenter.VerifyView>(view) {

    fun submitRegistration(email: String, code: String, password: String) {
        AccountApi.verifyEmailCode(email, code, password, object : ApiCallback<JSONObject> {
            override fun onSuccess(result: JSONObject) {
                value?.onRegisterSuccess()
            }

            override fun onFailed(error: SdkException) {
                value?.onRegisterFailed(error)
            }
        })
    }

    fun sendCode(email: String, type: Int) {
        AccountApi.sendCode(email, type, object : ApiCallback<JSONObject> {
            override fun onSuccess(result: JSONObject) {
                value?.onCodeSent()
            }

            override fun onFailed(error: SdkException) {
                // Code failures give the view only the error message, while registration failures
                // pass the whole SdkException.
                value?.onCodeFailed(error.errorMessage)
            }
        })
    }

    interface VerifyView {
        fun onRegisterSuccess()
        fun onRegisterFailed(error: SdkException)
        fun onCodeSent()
        fun onCodeFailed(message: String)
    }
}
