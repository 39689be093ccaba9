/*
 * Sends email registration and email code requests through ApiClient and maps each callback
 * outcome to one view method. The view is reached by safe call, so a result that arrives while the
 * view is null is silently dropped.
 */
package com.torrora.android.sdk.account

import org.json.JSONObject

class EmailRegisterPresenter(view: EmailRegisterView) : BasePresenter<EmailRegisterPresenter.EmailRegisterView>(view) {

    interface EmailRegisterView {
        fun onRegisterSuccess(result: JSONObject)
        fun onRegisterFailed(error: ApiException)
        fun onCodeSent()
        fun onCodeFailed(message: String)
    }

    fun registerByEmail(email: String, code: String, password: String) {
        ApiClient.registerByEmail(email, code, password, object: ApiCallback<JSONObject> {
            override fun onSuccess(result: JSONObject) {
                view?.onRegisterSuccess(result)
            }

            override fun onFailed(error: ApiException) {
                view?.onRegisterFailed(error)
            }
        })
    }

    /**
     * On failure only the message string reaches the view, whereas registerByEmail passes the
     * whole ApiException; the success JSON is ignored.
     */
    fun sendEmailCode(email: String, type: Int) {
        ApiClient.sendEmailCode(email, type, object: ApiCallback<JSONObject> {
            override fun onSuccess(result: JSONObject) {
                view?.onCodeSent()
            }

            override fun onFailed(error: ApiException) {
                view?.onCodeFailed(error.errorMessage)
            }

        })
    }

}
