/*
 * Sends the old and new password to AccountApi.changePassword and passes the result back to the
 * view when it arrives. Success calls onPasswordChanged and failure passes the error's message to
 * onPasswordChangeFailed. Both use a safe call on getView(), so nothing is delivered while it
 * returns null.
 */
package com.account.trash

import org.json.JSONObject

class ChangePasswordPresenter(view: ChangePasswordPresenter.ChangePasswordView) : BasePresenter<ChangePasswordPresenter.ChangePasswordView>(view) {

    // 定义一个内部接口，用于与View层交互
    interface ChangePasswordView {
        fun onPasswordChanged()
        fun onPasswordChangeFailed(message: String)
    }

    /**
     * 执行修改密码的核心逻辑
     */
    fun changePassword(oldPwd: String, newPwd: String) {
        // 调用API层与服务器通信
        AccountApi.changePassword(oldPwd, newPwd, object : ApiCallback<JSONObject> {
            override fun onSuccess(result: JSONObject) {
                // **关键**: API调用成功后，通知View更新UI
                getView()?.onPasswordChanged()
            }

            override fun onFailed(error: ApiError) {
                // **关键**: API调用失败后，通知View显示错误
                getView()?.onPasswordChangeFailed(error.errorMessage)
            }
        })
    }
}
