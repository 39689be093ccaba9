/*
 * Shared presenter step that asks AccountApi for an email code and passes the email and type back
 * to the view as sent or failed.
 */
package com.torrelia.login

import org.json.JSONObject

abstract class EmailCodePresenter<V : EmailCodePresenter.EmailCodeView>(view: V) : BasePresenter<V>(view) {

    fun sendEmailCode(email: String, type: Int) {
        AccountApi.sendEmailCode(email, type, object : ApiCallback<JSONObject> {
            override fun onSuccess(data: JSONObject) {
                // Safe call: if getView() returns null, the result is dropped.
                getView()?.onCodeSent(email, type)
            }

            override fun onFailed(error: SdkException) {
                getView()?.onCodeFailed(email, type, error.errorMessage)
            }
        })
    }

    /**
     * 发送邮箱验证码回调
     */
    interface EmailCodeView {
        fun onCodeSent(email: String, type: Int)
        fun onCodeFailed(email: String, type: Int, error: String)
    }
}
