/*
 * Requests a phone verification code through AuthApi and reports to the presenter's PhoneCodeView
 * with the phone and type it was given. Success only signals that the code was sent, without
 * reading the response body; failures forward the exception's errorMessage.
 */
package com.torrelia.sdkui

import org.json.JSONObject

/**
 * 验证码请求逻辑
 */
abstract class PhoneCodePresenter(view: PhoneCodeView) : BasePresenter<PhoneCodePresenter.PhoneCodeView>(view) {

    fun sendPhoneCode(phone: String, type: Int) {
        AuthApi.sendPhoneCode(phone, type, object : HttpCallback{
            override fun onSuccess(o: Any?) {
                handleResult(o as JSONObject)
            }

            override fun onFailed(error: ApiException) {
                currentView(this@PhoneCodePresenter)?.onCodeError(phone, type, error.errorMessage)
            }

            fun handleResult(result: JSONObject){
                currentView(this@PhoneCodePresenter)?.onCodeSent(phone, type)
            }

        })
    }

    companion object {

        /**
         * Returns null when the presenter holds no view, so the safe calls drop the result.
         */
        private fun currentView(presenter: PhoneCodePresenter): PhoneCodeView? {
            return presenter.view
        }

    }

    /**
     * 验证码回调接口
     */
    interface PhoneCodeView {
        fun onCodeSent(phone: String, type: Int)

        fun onCodeError(phone: String, type: Int, msg: String)
    }
}
