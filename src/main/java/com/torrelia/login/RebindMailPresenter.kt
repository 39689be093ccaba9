/*
 * Sends the old and new email, each with its code, to the rebind endpoint and reports the result
 * to the view.
 */
package com.torrelia.login

import com.torrora.android.sdk.http.SDKHttpUtils
import org.json.JSONObject

class RebindMailPresenter(view: RebindMailView) : EmailCodePresenter<RebindMailView>(view) {
    fun rebindMail(email: String, code: String, newEmail: String, newCode: String) {
        val params = HashMap<String, String>()
        // With no stored user, the uid is sent as an empty string and the request still goes out.
        params["uid"] = GameDataManager.userData?.uid ?: ""
        params["email"] = email
        params["code"] = code
        params["newEmail"] = newEmail
        params["newCode"] = newCode
        SDKHttpUtils.request("/v1/auth/reBindMail", params, object : ApiCallback<JSONObject> {
            override fun onSuccess(result: JSONObject) {
                // The data field of the response is parsed as login data tagged "13" before the
                // view hears of success.
                GameDataManager.parseLoginData(result.optString("data"), "13")
                // If getView returns null, the result is dropped.
                getView()?.onRebindSucceeded()
            }

            override fun onFailed(error: SdkException) {
                getView()?.onRebindFailed(error.errorMessage)
            }
        })
    }
}
