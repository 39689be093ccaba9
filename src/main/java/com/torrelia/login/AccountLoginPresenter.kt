/*
 * Runs the account-login requests: third-party SDK sign-in, username and password, guest
 * registration and email password reset, plus sending email verification codes. Each login path
 * logs a start event, sends its parameters through SDKHttpUtils and, on success, stores loginType
 * and the JSON result before calling onLoginSuccess. saveLoginData and getUid read that stored
 * result, so they only give useful output after a success callback has fired. The view is fetched
 * with getValue() inside each callback, and when that returns null the result is still stored but
 * nobody is notified.
 */
package com.torrelia.login

import com.google.gson.Gson
import com.torrora.android.sdk.http.SDKHttpUtils
import com.torrora.android.sdk.http.bean.LoginData
import org.json.JSONObject

/**
 * Presenter backing account-login flows:
 * - 1: guest
 * - 13: 密码登录(用户名)
 * - 21/31 等: 第三方 SDK 登录
 * - 忘记密码：邮箱验证码重置
 */
class AccountLoginPresenter(view: AccountLoginView) : ValueHolder<AccountLoginPresenter.AccountLoginView>(view) {

    /**
     * Passed to parseLoginData together with loginResponse. loginByOtherSdk sets it to openType
     * before the request is sent. The other paths set it to "13" or "1" only on success.
     */
    var loginType: String = ""
    /**
     * Holds the most recent successful result and is replaced by each later success. A failed
     * attempt never clears it, so an earlier success stays readable after a later failure.
     */
    var loginResponse: JSONObject? = null
    /**
     * Filled from the latest loginByOtherSdk call, with a null account name stored as an empty
     * string.
     */
    private var otherAccountName: String = ""
    private var userOpenId: String = ""
    private var accessToken: String = ""
    private var appToken: String = ""

    fun loginByOtherSdk(
        openType: String,
        userOpenId: String,
        otherAccountName: String?,
        accessToken: String,
        appToken: String
    ) {
        // These fields are assigned before the request goes out, so they keep this attempt's
        // values even when the request then fails.
        loginType = openType
        this.userOpenId = userOpenId
        this.otherAccountName = otherAccountName ?: ""
        this.accessToken = accessToken
        this.appToken = appToken

        SwitchAccountEventLogger.logThirdLoginAuthStart(openType)

        val params = HashMap<String, String>()
        params["openType"] = openType
        params["userOpenId"] = userOpenId
        params["otherAccountName"] = otherAccountName ?: ""
        params["access_token"] = accessToken
        params["appToken"] = appToken
        // For openType "21" and "27" the appToken value moves to another key and appToken is sent
        // empty. For "17", appToken stays and oauthType is added. Example: openType "27" with
        // appToken "abc" sends code_verifier=abc and appToken="".
        if ("21" == openType) {
            params["mac_key"] = appToken
            params["appToken"] = ""
        } else if ("27" == openType) {
            params["code_verifier"] = appToken
            params["appToken"] = ""
        } else if ("17" == openType) {
            params["oauthType"] = "Oauth2"
        }
        // The prereg flag is either "1" or left out entirely, never "0". The same check appears in
        // loginByName and registerVisitor, but not in resetPasswordByEmail.
        if (AgreementPrefs.isPreRegRequired(com.torrora.android.sdk.GameSdk.getInstance().context)) {
            params["prereg"] = "1"
        }

        // The callbacks use this call's openType parameter, not the loginType field, so the logged
        // events match this request even if another login starts before it returns.
        SDKHttpUtils.request("/v1/user/userLoginByOtherSdk", params, object : ApiCallback<JSONObject> {
            override fun onSuccess(result: JSONObject) {
                loginResponse = result
                SwitchAccountEventLogger.logThirdLoginAuthSuccess(openType)
                getValue()?.onLoginSuccess()
            }

            override fun onFailed(error: SdkException) {
                SwitchAccountEventLogger.logThirdLoginAuthFail(openType, error.errorMessage)
                getValue()?.onLoginFailed(error.errorMessage)
            }
        })
    }

    fun loginByName(account: String, password: String) {
        SwitchAccountEventLogger.logEmailLoginStart()

        val params = HashMap<String, String>()
        params["username"] = account
        // The server receives the value returned by getMD5Str, not the password as typed. The same
        // call is used for the new password on reset.
        params["password"] = ManifestMetaReader.getMD5Str(password)
        if (AgreementPrefs.isPreRegRequired(com.torrora.android.sdk.GameSdk.getInstance().context)) {
            params["prereg"] = "1"
        }

        SDKHttpUtils.request("/v1/user/loginByName", params, object : ApiCallback<JSONObject> {
            override fun onSuccess(result: JSONObject) {
                // Unlike loginByOtherSdk, loginType changes only here on success, so a failed
                // attempt leaves the previous type in place.
                loginType = "13"
                loginResponse = result
                SwitchAccountEventLogger.logEmailLoginSuccess()
                getValue()?.onLoginSuccess()
            }

            override fun onFailed(error: SdkException) {
                SwitchAccountEventLogger.logEmailLoginFail(error.errorMessage)
                getValue()?.onLoginFailed(error.errorMessage)
            }
        })
    }

    /** 发送邮箱验证码 */
    fun sendEmailVerify(email: String, type: Int) {
        // No login state is touched. The email and type are passed back to the view so it can tell
        // which request finished.
        AccountApi.sendEmailVerify(email, type, object : ApiCallback<JSONObject> {
            override fun onSuccess(result: JSONObject) {
                getValue()?.onEmailVerifySent(email, type)
            }

            override fun onFailed(error: SdkException) {
                getValue()?.onEmailVerifyFailed(email, type, error.errorMessage)
            }
        })
    }

    fun registerVisitor() {
        SwitchAccountEventLogger.logGuestLoginStart()

        // A guest request carries no parameters except the optional prereg flag.
        val params = HashMap<String, String>()
        if (AgreementPrefs.isPreRegRequired(com.torrora.android.sdk.GameSdk.getInstance().context)) {
            params["prereg"] = "1"
        }

        SDKHttpUtils.request("/v1/user/registerVisitor", params, object : ApiCallback<JSONObject> {
            override fun onSuccess(result: JSONObject) {
                loginType = "1"
                loginResponse = result
                SwitchAccountEventLogger.logGuestLoginSuccess()
                getValue()?.onLoginSuccess()
            }

            override fun onFailed(error: SdkException) {
                SwitchAccountEventLogger.logGuestLoginFail(error.errorMessage)
                getValue()?.onLoginFailed(error.errorMessage)
            }
        })
    }

    /**
     * A successful reset counts as a username login: loginType becomes "13", the result is stored
     * and the view gets onLoginSuccess rather than a separate reset callback.
     */
    fun resetPasswordByEmail(email: String, verifyNumber: String, newPassword: String) {
        SwitchAccountEventLogger.logResetPasswordStart()
        val params = HashMap<String, String>()
        params["email"] = email
        params["code"] = verifyNumber
        params["newPassword"] = ManifestMetaReader.getMD5Str(newPassword)

        SDKHttpUtils.request("/v1/user/findPassByEmail", params, object : ApiCallback<JSONObject> {
            override fun onSuccess(result: JSONObject) {
                SwitchAccountEventLogger.logResetPasswordSuccess()
                loginType = "13"
                loginResponse = result
                getValue()?.onLoginSuccess()
            }

            override fun onFailed(error: SdkException) {
                SwitchAccountEventLogger.logResetPasswordFail(error.errorMessage)
                getValue()?.onLoginFailed(error.errorMessage)
            }
        })
    }

    fun saveLoginData() {
        // Does nothing until some request has succeeded. optString gives "" when the response has
        // no "data" field.
        val response = loginResponse ?: return
        GameDataManager.parseLoginData(response.optString("data"), loginType)
    }

    fun getUid(): String {
        val response = loginResponse ?: return ""
        // Returns "" in four cases: no stored response, a Gson parse exception, an empty data
        // string (Gson returns null for it), or a missing userData or uid.
        val uid = try {
            val loginData = Gson().fromJson(
                response.optString("data"),
                LoginData::class.java
            )
            loginData?.userData?.uid
        } catch (e: Exception) {
            ""
        }
        return uid ?: ""
    }

    /**
     * onLoginSuccess and onLoginFailed serve every login path, including password reset. The
     * email-verify callbacks serve only sendEmailVerify.
     */
    interface AccountLoginView {
        fun onLoginSuccess()
        fun onLoginFailed(message: String)
        fun onEmailVerifySent(email: String, type: Int)
        fun onEmailVerifyFailed(email: String, type: Int, message: String)
    }
}
