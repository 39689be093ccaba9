/*
 * Turns AccountApi results into ResetPwdView calls. requestCode reports onCodeSent or
 * onCodeFailed. resetPassword sends the token and reports onResetSuccess or onResetFailed, passing
 * along the error's errorMessage.
 */
package com.account.trash

import org.json.JSONObject

/**
 * 负责重置密码界面的相关逻辑
 */
class ResetPwdPresenter(view: ResetPwdPresenter.ResetPwdView) : BasePresenter<ResetPwdPresenter.ResetPwdView>(view) {
    interface ResetPwdView {
        /**
         * 验证码发送完毕
         */
        fun onCodeSent()

        /**
         * 验证码发送失败
         */
        fun onCodeFailed(msg: String)

        /**
         * 重置密码成功
         */
        fun onResetSuccess()

        /**
         * 重置密码失败
         */
        fun onResetFailed(msg: String)
    }

    fun requestCode() {
        AccountApi.requestCode(object : ApiCallback<JSONObject> {
            override fun onSuccess(result: JSONObject) {
                // view is read only when the response arrives, and ?. means a null view drops the
                // result instead of throwing.
                view?.onCodeSent()
            }

            override fun onFailed(error: ApiError) {
                view?.onCodeFailed(error.errorMessage)
            }
        })
    }

    fun resetPassword(token: String) {
        AccountApi.resetPassword(token, object : ApiCallback<JSONObject> {
            override fun onSuccess(result: JSONObject) {
                view?.onResetSuccess()
            }

            override fun onFailed(error: ApiError) {
                view?.onResetFailed(error.errorMessage)
            }
        })
    }
}
