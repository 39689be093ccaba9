package com.torrora.android.sdk.account

import com.torrelia.login.GameDataManager
import com.torrora.android.sdk.http.SDKHttpUtils
import org.json.JSONObject

/**
 * Loads the logged-in user's info from the server and reports the outcome to the
 * [UserInfoView].
 */
class UserInfoPresenter(view: UserInfoPresenter.UserInfoView) : BasePresenter<UserInfoPresenter.UserInfoView>(view) {
    interface UserInfoView {
        fun onUserInfoLoaded()
        fun onError(message: String)
    }

    /**
     * Requests the user info for the current uid, hands its "data" field to the account data
     * and notifies the registered view of success or error.
     */
    fun loadUserInfo() {
        // With no user data, no request is made and the view gets "not login".
        val userData = GameDataManager.userData;
        if (userData != null) {
            val params = java.util.HashMap<String, String?>()
            params["uid"] = userData.uid
            SDKHttpUtils.request("/v1/auth/getUserInfo", params, object : ApiCallback<JSONObject> {
                override fun onSuccess(result: JSONObject) {
                    // optString yields an empty string when "data" is absent. Success depends only
                    // on parseUserCenterData accepting the value.
                    val userdata = result.optString("data");
                    if (GameDataManager.parseUserCenterData(userdata)) {
                        view?.onUserInfoLoaded()
                    } else {
                        // On a parse failure, the whole response JSON is reported as the error
                        // message.
                        view?.onError(result.toString())
                    }
                }

                override fun onFailed(error: ApiException) {
                    view?.onError(error.errorMessage)
                }

            })
        } else {
            view?.onError("not login")
        }
    }
}
