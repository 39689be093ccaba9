/*
 * Sends an auto-login request carrying the auth token, keeps the JSON response, and reports
 * success or failure to the callback returned by getValue(). saveUserData passes the response's
 * "data" string to GameDataManager, and getUid parses that same string with Gson. Both do nothing
 * useful until a successful autoLogin or a setLoginResponse call has stored a response.
 */
package com.torrelia.login

import com.google.gson.Gson
import com.torrora.android.sdk.http.SDKHttpUtils
import com.torrora.android.sdk.http.bean.LoginData
import org.json.JSONObject

class AutoLoginPresenter(view: LoginCallback) : ValueHolder<AutoLoginPresenter.LoginCallback>(view) {

    interface LoginCallback {
        fun onLoginSuccess()
        fun onLoginFailed(error: SdkException)
    }

    /**
     * Null until a response is stored, so saveUserData and getUid both check for null before
     * reading it.
     */
    private var loginResponse: JSONObject? = null

    fun setLoginResponse(response: JSONObject?) {
        this.loginResponse = response
    }

    fun autoLogin(authToken: String) {
        val params = HashMap<String, Any>()
        params["authToken"] = authToken

        SDKHttpUtils.request("/v1/user/autoLogin", params, object : ApiCallback<JSONObject> {
            override fun onSuccess(result: JSONObject) {
                // The response is stored before the success callback fires, so the callback can
                // already call saveUserData or getUid.
                setLoginResponse(result)
                getValue()?.onLoginSuccess()
            }

            override fun onFailed(error: SdkException) {
                getValue()?.onLoginFailed(error)
            }
        })
    }

    fun saveUserData() {
        loginResponse?.let {
            val loginData = it.optString("data")
            GameDataManager.parseLoginData(loginData, "")
        }
    }

    /**
     * Returns "" when there is no response, when parsing throws, or when data, userData or uid is
     * null.
     */
    fun getUid(): String {
        try {
            val loginResponse = this.loginResponse
            if (loginResponse != null) {
                val data = Gson().fromJson(loginResponse.optString("data"), LoginData::class.java)
                return data?.userData?.uid ?: ""
            }
        } catch (ignored: Exception) {
        }

        return ""
    }

}
