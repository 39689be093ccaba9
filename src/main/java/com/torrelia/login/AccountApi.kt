/*
 * Wraps every account, session and agreement request in one path: each call builds a parameter
 * map, and some get a prereg flag from prereg(). That map goes to post(), which hands it to
 * SDKHttpUtils.request. When post() receives a non-null openType, it parses the reply's data with
 * GameDataManager.parseLoginData before the caller's callback. A failed parse turns the success
 * into a failure with code -1. thenSave() wraps a callback so a local record is written after that
 * parse but before the caller hears of success. Many public methods are plain forwards to a few
 * core calls, sometimes with their arguments in a different order.
 */
package com.torrelia.login

import com.torrora.android.sdk.GameSdk
import com.torrora.android.sdk.account.AccountDataManager
import com.torrora.android.sdk.http.SDKHttpUtils
import com.torrora.android.sdk.http.bean.Agreement
import com.torrora.android.sdk.model.ThirdInfoManager
import com.google.gson.Gson
import org.json.JSONObject

/**
 * The account server calls of the login, register, reset and agreement screens (also named
 * ApiClient and AuthApi). Every login-type call stores the reply's login data in GameDataManager
 * (and the last-login record) before the callback hears of it; passwords go out MD5-hashed.
 * Verification code types as the screens name them: 1 register, 2 bind, 4 reset password.
 */
object AccountApi {

    fun loginWithPassword(account: String, password: String, cb: ApiCallback<JSONObject>) {
        // The non-null openType "13" makes post() store the reply as the new session.
        post("/v1/user/loginByName", prereg("username" to account, "password" to md5(password)), "13", cb)
    }

    fun loginWithToken(authToken: String, cb: ApiCallback<JSONObject>) {
        // An empty openType is still non-null, so the reply is parsed as login data; only null
        // skips parsing.
        post("/v1/user/autoLogin", mapOf("authToken" to authToken), "", cb)
    }

    /** Guest login (this is what the 001 screens call logout). */
    fun loginAsGuest(cb: ApiCallback<JSONObject>) = post("/v1/user/registerVisitor", prereg(), "1", cb)

    /**
     * Nothing is cleared here; the session is replaced by a fresh guest session, parsed with
     * openType "1".
     */
    fun logout(cb: ApiCallback<JSONObject>) = loginAsGuest(cb)

    fun loginThirdParty(
        openType: String, userOpenId: String, otherAccountName: String?, accessToken: String, appToken: String,
        cb: ApiCallback<JSONObject>
    ) {
        // prereg() returns a mutable map because the when block below rewrites entries.
        val params = prereg(
            "openType" to openType, "userOpenId" to userOpenId, "otherAccountName" to (otherAccountName ?: ""),
            "access_token" to accessToken, "appToken" to appToken
        )
        // For "21" and "27" the app token moves to another key and appToken is sent empty; for
        // example, openType "27" with appToken "abc" sends code_verifier="abc" and appToken="".
        // Any other openType is sent as built.
        when (openType) {
            "21" -> { params["mac_key"] = appToken; params["appToken"] = "" }
            "27" -> { params["code_verifier"] = appToken; params["appToken"] = "" }
            "17" -> params["oauthType"] = "Oauth2"
        }
        // thenSave runs only after post() parsed the reply, so GameDataManager.userData already
        // holds the new login here.
        post("/v1/user/userLoginByOtherSdk", params, openType, thenSave(cb) {
            // Kept so the player can switch back to this account later (SwitchAccountWithThirdInfoActivity).
            val user = GameDataManager.userData ?: return@thenSave
            // Falls back to the stored username when no account name was given, and to "" when
            // both are missing.
            val name = if (otherAccountName.isNullOrEmpty()) user.username ?: "" else otherAccountName
            ThirdInfoManager.saveThirdLoginInfo(user.uid, openType, name, GameDataManager.authToken ?: "")
        })
    }

    fun loginWithPhone(phone: String, password: String, cb: ApiCallback<JSONObject>) {
        post("/v1/user/loginByPhone", prereg("phone" to phone, "password" to md5(password)), "13", cb)
    }

    // ---- verification codes ----
    fun sendVerifyCode(email: String, type: Int, cb: ApiCallback<JSONObject>) {
        // A null openType means the reply is passed on without touching the session.
        post("/v1/user/sendMailCode", mapOf("email" to email, "sendType" to serverSendType(type)), null, cb)
    }

    /**
     * These three and sendVerifyCode take the same arguments and send the same request.
     */
    fun sendEmailVerify(email: String, type: Int, cb: ApiCallback<JSONObject>) = sendVerifyCode(email, type, cb)
    fun sendEmailCode(email: String, type: Int, cb: ApiCallback<JSONObject>) = sendVerifyCode(email, type, cb)
    fun sendCode(email: String, type: Int, cb: ApiCallback<JSONObject>) = sendVerifyCode(email, type, cb)

    fun sendPhoneCode(phone: String, type: Int, cb: ApiCallback<JSONObject>) {
        post("/v1/user/sendPhoneCode", mapOf("phone" to phone, "sendType" to serverSendType(type)), null, cb)
    }

    fun sendSmsCode(phone: String, type: Int, cb: ApiCallback<JSONObject>) = sendPhoneCode(phone, type, cb)

    /** The sdkui screens' form of the call. */
    fun sendPhoneCode(phone: String, type: Int, cb: com.torrelia.sdkui.HttpCallback) =
        sendPhoneCode(phone, type, object : ApiCallback<JSONObject> {
            // Adapts the callback for the sdkui screens, copying code and msg into an sdkui
            // ApiException on failure.
            override fun onSuccess(result: JSONObject) = cb.onSuccess(result)
            override fun onFailed(error: SdkException) =
                cb.onFailed(com.torrelia.sdkui.ApiException(error.code, error.msg))
        })

    // ---- register / reset (each logs the player in) ----
    fun register(email: String, password: String, code: String?, inviteCode: String?, cb: ApiCallback<JSONObject>) {
        // A null code or inviteCode is sent as ""; this map is not built with prereg(), so no
        // prereg flag is added.
        val params = mapOf(
            "email" to email, "password" to md5(password), "code" to (code ?: ""), "inviteCode" to (inviteCode ?: "")
        )
        post("/v1/user/registerByEmail", params, "13", cb)
    }

    fun register(email: String, password: String, code: String?, cb: ApiCallback<JSONObject>) =
        register(email, password, code, null, cb)

    fun registerWithEmail(email: String, password: String, code: String?, cb: ApiCallback<JSONObject>) =
        register(email, password, code, null, cb)

    /**
     * This form takes code before password and swaps them into register's order, as does
     * registerWithEmailCode.
     */
    fun registerByEmail(email: String, code: String, password: String, cb: ApiCallback<JSONObject>) =
        register(email, password, code, null, cb)

    fun registerWithEmailCode(email: String, code: String, password: String, cb: ApiCallback<JSONObject>) =
        register(email, password, code, null, cb)

    fun registerWithPhone(phone: String, password: String, code: String, cb: ApiCallback<JSONObject>) {
        post("/v1/user/registerByPhone", mapOf("phone" to phone, "password" to md5(password), "code" to code), "13", cb)
    }

    /**
     * The phone form also takes code before password and swaps them.
     */
    fun registerByPhone(phone: String, code: String, password: String, cb: ApiCallback<JSONObject>) =
        registerWithPhone(phone, password, code, cb)

    fun resetPassword(email: String, code: String, newPassword: String, cb: ApiCallback<JSONObject>) {
        // Only the new password is hashed; the code is sent as typed.
        val params = mapOf("email" to email, "code" to code, "newPassword" to md5(newPassword))
        post("/v1/user/findPassByEmail", params, "13", cb)
    }

    fun resetPasswordByPhone(phone: String, code: String, newPassword: String, cb: ApiCallback<JSONObject>) {
        val params = mapOf("phone" to phone, "code" to code, "newPassword" to md5(newPassword))
        post("/v1/user/findPassByPhone", params, "13", cb)
    }

    /** Binds the email (with its code and a password) to the logged-in account, e.g. a guest's. */
    fun verifyEmailCode(email: String, code: String, password: String, cb: ApiCallback<JSONObject>) {
        // Binds rather than verifies, and openType "13" stores the reply as the session.
        post("/v1/auth/bindMail", mapOf("email" to email, "code" to code, "password" to md5(password)), "13", cb)
    }

    // ---- the same calls under the shapes the older screens use ----
    /** Token login. */
    fun requestVerifyCode(authToken: String, cb: ApiCallback<JSONObject>) = loginWithToken(authToken, cb)
    /**
     * Despite their names, all four send a token login.
     */
    fun login(authToken: String, cb: ApiCallback<JSONObject>) = loginWithToken(authToken, cb)
    fun requestCode(authToken: String, cb: ApiCallback<JSONObject>) = loginWithToken(authToken, cb)
    fun resetPassword(authToken: String, cb: ApiCallback<JSONObject>) = loginWithToken(authToken, cb)
    fun verifyToken(authToken: String, cb: ApiCallback<JSONObject>) = loginWithToken(authToken, cb)

    /** Guest login. */
    fun requestCode(cb: ApiCallback<JSONObject>) = loginAsGuest(cb)

    /** Third-party login: openType, userOpenId, account name, access token, app token. */
    fun updateAccount(
        openType: String, userOpenId: String, name: String?, accessToken: String?, appToken: String?,
        cb: ApiCallback<JSONObject>
    ) = loginThirdParty(openType, userOpenId, name, accessToken ?: "", appToken ?: "", cb)

    /**
     * Told apart from the email register overloads by taking six arguments; it is a third-party
     * login.
     */
    fun register(
        openType: String, userOpenId: String, name: String?, accessToken: String?, appToken: String?,
        cb: ApiCallback<JSONObject>
    ) = updateAccount(openType, userOpenId, name, accessToken, appToken, cb)

    fun requestCodeWithArgs(
        openType: String, userOpenId: String, name: String?, accessToken: String?, appToken: String?,
        cb: ApiCallback<JSONObject>
    ) = updateAccount(openType, userOpenId, name, accessToken, appToken, cb)

    // ---- user center (logged in; a bind's reply refreshes the stored bind info) ----
    fun getUserInfo(cb: ApiCallback<JSONObject>) = post("/v1/auth/getUserInfo", emptyMap(), null, cb)

    fun changePassword(oldPassword: String, newPassword: String, cb: ApiCallback<JSONObject>) {
        val params = mapOf("oldPassword" to md5(oldPassword), "newPassword" to md5(newPassword))
        // With a null openType the stored session is left as is.
        post("/v1/auth/modifyPass", params, null, cb)
    }

    /** [password] is empty when the account already has one (its email is bound). */
    fun bindPhone(phone: String, code: String, password: String?, cb: ApiCallback<JSONObject>) {
        // A null or empty password is sent as "" unhashed; any other is MD5-hashed.
        val params = mapOf("phone" to phone, "code" to code, "password" to (if (password.isNullOrEmpty()) "" else md5(password)))
        // sessionOpenType() is never null, so the reply is parsed as login data under the current
        // session's openType.
        post("/v1/auth/bindPhone", params, sessionOpenType(), cb)
    }

    fun bindThirdParty(openType: String, userOpenId: String, name: String?, accessToken: String?, cb: ApiCallback<JSONObject>) {
        val params = mapOf(
            "openType" to openType, "userOpenId" to userOpenId, "otherAccountName" to (name ?: ""),
            "access_token" to (accessToken ?: "")
        )
        post("/v1/auth/bindOtherSdk", params, sessionOpenType(), thenSave(cb) {
            // Runs only after a successful parse; the app token slot is recorded as "".
            ThirdInfoManager.saveThirdBindInfo(userOpenId, name, openType, accessToken, "")
        })
    }

    /** [cb] after [save] runs on success (third-party login and bind records). */
    private fun thenSave(cb: ApiCallback<JSONObject>, save: () -> Unit) = object : ApiCallback<JSONObject> {
        override fun onSuccess(result: JSONObject) {
            // The record is written before cb, so a caller reading ThirdInfoManager in onSuccess
            // sees it.
            save()
            cb.onSuccess(result)
        }

        // On failure the save step is skipped.
        override fun onFailed(error: SdkException) = cb.onFailed(error)
    }

    fun unbindThirdParty(openType: String, cb: ApiCallback<JSONObject>) =
        post("/v1/auth/unbindOtherSdk", mapOf("openType" to openType), sessionOpenType(), cb)

    /**
     * No openType, so the stored session is not cleared by this call.
     */
    fun destroyAccount(cb: ApiCallback<JSONObject>) = post("/v1/auth/destroyAccount", emptyMap(), null, cb)

    /** Deletes the account this auth token belongs to. */
    fun destroyAccountWithToken(token: String, cb: ApiCallback<JSONObject>) =
        post("/v1/auth/destroyAccount", mapOf("authToken" to token), null, cb)

    /**
     * "" when no session user data is available.
     */
    private fun sessionOpenType() = GameDataManager.toQGUserData()?.openType ?: ""

    // ---- agreement texts (service, privacy, third-party) ----
    /** Loads the agreement links into GameDataManager.agreement (and the account package's fields). */
    fun load() {
        post("/v1/system/agreement", emptyMap(), null, object : ApiCallback<JSONObject> {
            override fun onSuccess(result: JSONObject) {
                // optString gives "" for a missing data field, and Gson returns null for empty
                // input, so the stores are left unchanged.
                val agreement = Gson().fromJson(result.optString("data"), Agreement::class.java) ?: return
                GameDataManager.agreement = agreement
                AccountDataManager.serviceAgreement = agreement.agreement
                AccountDataManager.privacyPolicy = agreement.privacy
                // A null third-party agreement is stored as "".
                AccountDataManager.thirdAgreement = agreement.thirdAgreement ?: ""
            }

            // Failures are dropped; earlier agreement values stay in place.
            override fun onFailed(error: SdkException) {}
        })
    }

    /**
     * Each of these sends a new agreement request; repeated calls are not merged.
     */
    fun prepare() = load()
    fun refresh() = load()
    fun showAgreement() = load()
    fun initialize() = load()
    fun init() = load()
    fun refreshConfig() = load()
    fun reset() = load()

    // ---- transport ----
    private fun md5(password: String) = ManifestMetaReader.getMD5Str(password)

    /** Screens: 1 register, 2 bind, 4 reset; server: 1 register, 2 reset, 3 bind. */
    private fun serverSendType(type: Int) = when (type) {
        // Screen type 2 (bind) becomes server 3 and 4 (reset) becomes 2; 1 and any other value
        // pass unchanged.
        2 -> 3
        4 -> 2
        else -> type
    }

    private fun prereg(vararg params: Pair<String, String>): MutableMap<String, String> {
        val map = mutableMapOf(*params)
        // Checked on every call, so a change to AgreementPrefs applies to the next request.
        if (AgreementPrefs.isPreRegRequired(GameSdk.getInstance().context)) map["prereg"] = "1"
        return map
    }

    /** With a login [openType] the reply's data is stored as the session before [cb] hears of it. */
    private fun post(path: String, params: Map<String, Any?>, openType: String?, cb: ApiCallback<JSONObject>) {
        SDKHttpUtils.request(path, params, object : ApiCallback<JSONObject> {
            override fun onSuccess(result: JSONObject) {
                // Failed login data becomes code -1, and cb never gets onSuccess for that reply.
                if (openType != null && !GameDataManager.parseLoginData(result.optString("data"), openType)) {
                    cb.onFailed(SdkException(-1, "bad login data"))
                    return
                }
                cb.onSuccess(result)
            }

            // Transport and server failures pass through unchanged.
            override fun onFailed(error: SdkException) = cb.onFailed(error)
        })
    }
}
