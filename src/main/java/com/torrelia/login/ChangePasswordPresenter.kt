/*
 * Sends the old and new password through AccountApi.changePassword and reports the outcome to the
 * view held by ValueHolder: success calls onPasswordChanged, and failure passes only the
 * exception's errorMessage to onChangeFailed. If value is null when the callback arrives, the
 * result is dropped.
 */
package com.torrelia.login

import org.json.JSONObject

class ChangePasswordPresenter(view: ChangePasswordView) :
    ValueHolder<ChangePasswordPresenter.ChangePasswordView>(view) {

    fun changePassword(oldPwd: String, newPwd: String) {
        AccountApi.changePassword(oldPwd, newPwd, object : ApiCallback<JSONObject> {
            override fun onSuccess(data: JSONObject) {
                value?.onPasswordChanged()
            }

            override fun onFailed(ex: SdkException) {
                value?.onChangeFailed(ex.errorMessage)
            }
        })
    }

    interface ChangePasswordView {
        fun onPasswordChanged()
        fun onChangeFailed(error: String)
    }
}
