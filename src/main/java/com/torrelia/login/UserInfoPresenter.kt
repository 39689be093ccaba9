/*
 * Requests user info for the stored uid and tells the view whether the response parsed.
 */
package com.torrelia.login

import com.torrora.android.sdk.http.SDKHttpUtils
import org.json.JSONObject

class UserInfoPresenter(view: UserInfoView) : ValueHolder<UserInfoView>(view) {
    fun loadUserInfo() {
        val userData = GameDataManager.userData
        if (userData != null) {
            val params = HashMap<String, String?>()
            params["uid"] = userData.uid
            SDKHttpUtils.request("/v1/auth/getUserInfo", params, object : ApiCallback<JSONObject> {
                override fun onSuccess(result: JSONObject) {
                    // A reply that reaches onSuccess still counts as failure when
                    // parseUserCenterData returns false. In that case the whole JSON is shown as
                    // the message.
                    if (GameDataManager.parseUserCenterData(result.optString("data")))
                        value?.onUserValid()
                    else
                        value?.showMessage(result.toString())
                }

                override fun onFailed(error: SdkException) {
                    value?.showMessage(error.errorMessage)
                }
            })
        } else {
            // No request is sent when no user data is stored.
            value?.showMessage("not login")
        }
    }
}
