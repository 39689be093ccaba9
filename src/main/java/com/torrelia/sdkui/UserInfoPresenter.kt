/*
 * Fetches the signed-in user's details from /v1/auth/getUserInfo using the uid in UserSession and
 * reports to a UserInfoView. The response's data string goes to UserSession.parseUserCenterData,
 * and its boolean result picks onUserVerified or onUserInfoError.
 */
package com.torrelia.sdkui

import com.torrelia.login.ApiCallback
import com.torrelia.login.SdkException
import com.torrora.android.sdk.http.SDKHttpUtils
import org.json.JSONObject

/**
 * 获取用户信息
 */
class UserInfoPresenter(view: UserInfoView) : BasePresenter<UserInfoPresenter.UserInfoView>(view) {

    fun fetchUserInfo() {
        val userData = UserSession.userData
        // With no user data the view gets not login right away and no request is sent.
        if (userData != null) {
            val params = HashMap<String, Any>()
            params["uid"] = userData.uid
            SDKHttpUtils.request("/v1/auth/getUserInfo", params, object : ApiCallback<JSONObject> {
                override fun onSuccess(o: JSONObject) {
                    handleResult(o)
                }

                override fun onFailed(error: SdkException) {
                    currentView(this@UserInfoPresenter)?.onUserInfoError(error.errorMessage)
                }

                fun handleResult(o: JSONObject) {
                    val verifyInfo = o.optString("data")
                    val suc = UserSession.parseUserCenterData(verifyInfo)
                    if (suc) {
                        currentView(this@UserInfoPresenter)?.onUserVerified()
                    } else {
                        // When parsing fails, the error message is the whole response JSON rather
                        // than a server message.
                        currentView(this@UserInfoPresenter)?.onUserInfoError(o.toString())
                    }
                }
            })
        } else {
            currentView(this)?.onUserInfoError("not login")
        }
    }

    companion object {
        /**
         * A null view turns every callback here into a no-op.
         */
        private fun currentView(presenter: UserInfoPresenter): UserInfoView? {
            return presenter.view
        }
    }

    interface UserInfoView {
        fun onUserVerified()

        fun onUserInfoError(message: String)
    }
}
