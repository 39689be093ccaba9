/*
 * Sends a password change through ApiClient and reports the outcome to the attached view. Success
 * calls onPasswordChanged, and failure passes the ApiException's errorMessage to
 * onPasswordChangeFailed. Both go through getView()?, so a result is dropped when getView()
 * returns null.
 */
package com.torrora.android.sdk.account

import org.json.JSONObject

class ChangePasswordPresenter(view: ChangePasswordView) : BasePresenter<ChangePasswordPresenter.ChangePasswordView>(view) {
    fun changePassword(oldPwd: String, newPwd: String) {
        ApiClient.changePassword(oldPwd, newPwd, object : ApiCallback<JSONObject> {
            override fun onSuccess(result: JSONObject) {
                // 密码修改成功，通知View更新UI
                getView()?.onPasswordChanged()
            }

            override fun onFailed(error: ApiException) {
                getView()?.onPasswordChangeFailed(
                    error.errorMessage
                )
            }
        })
    }

    interface ChangePasswordView {
        fun onPasswordChanged()
        fun onPasswordChangeFailed(message: String)
    }

}
