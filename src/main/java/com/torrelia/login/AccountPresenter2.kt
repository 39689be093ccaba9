/*
 * Turns account actions into asynchronous requests and hands each outcome to the AccountView. Most
 * methods log a start event to AccountTracker, call AccountApi with a fresh callback, and log
 * success or failure before telling the view. activatePlayer instead calls SDKHttpUtils directly.
 * No state is kept besides the view, so the methods can be called in any order, and overlapping
 * calls each report through their own callback. Every action except sendVerifyCode reports success
 * through the same onSuccess2, so a view that starts several actions must remember which one it is
 * waiting for.
 */
package com.torrelia.login

import android.text.TextUtils
import com.torrora.android.sdk.http.SDKHttpUtils
import org.json.JSONObject

/**
 * Passes AccountApi results to the view held by ValueHolder. Each callback reads the view again at
 * that moment.
 */
class AccountPresenter2(view: AccountView) :
    ValueHolder<AccountPresenter2.AccountView>(view) {
    /**
     * Gives the anonymous callbacks one place to read the view through getValue, passing
     * this@AccountPresenter2 because inside the callback object this means the callback itself.
     */
    companion object {
        /**
         * A null result means the response is dropped without notice.
         */
        fun getView(obj: AccountPresenter2): AccountView? {
            return obj.getValue()
        }
    }

    /**
     * Only the verify-code callbacks carry the request's inputs; onSuccess2 and onFailed2 do not
     * say which action they answer.
     */
    interface AccountView {
        // 操作成功回调
        fun onSuccess2()

        // 用于提示错误信息
        fun onFailed2(message: String)

        // 验证码请求成功回调
        fun onCodeSent(email: String, type: Int)

        // 验证码请求失败回调
        fun onCodeFailed(email: String, type: Int, msg: String)

        /**
         * Used only for token-login failure, so the view can handle a rejected token apart from
         * other errors.
         */
        fun onAuthFailed(msg: String)
    }

    fun loginThirdParty(
        openType: String,
        userOpenId: String,
        otherAccountName: String?,
        accessToken: String,
        appToken: String
    ) {
        // The start event is logged before the request goes out, and the outcome event is logged
        // in the callback with the same openType.
        AccountTracker.onThirdPartyLoginStart(openType)

        AccountApi.loginThirdParty(
            openType,
            userOpenId,
            otherAccountName,
            accessToken,
            appToken,
            object : ApiCallback<JSONObject> {
                override fun onSuccess(result: JSONObject) {
                    AccountTracker.onThirdPartyLoginSuccess(openType)
                    // Tracking runs before the view lookup, so the event is logged even when the
                    // view is already gone.
                    getView(this@AccountPresenter2)?.onSuccess2()
                }

                override fun onFailed(error: SdkException) {
                    AccountTracker.onThirdPartyLoginFailed(openType, error.errorMessage)
                    getView(this@AccountPresenter2)?.onFailed2(error.errorMessage)
                }
            })
    }

    fun activatePlayer(code: String) {
        // Falls back to an empty uid when there is no user data.
        val requestMap: MutableMap<String?, String?> = HashMap()
        requestMap["activeCode"] = code
        requestMap["uid"] = GameDataManager.userData?.uid ?: ""
        // The request skips AccountApi and AccountTracker and goes to the "/v1/auth/activePlayer"
        // path with the code and uid from the map.
        SDKHttpUtils.request(
            "/v1/auth/activePlayer", requestMap,
            object : ApiCallback<JSONObject> {
                override fun onSuccess(result: JSONObject) {
                    getView(this@AccountPresenter2)?.onSuccess2()
                }

                // Activation failure never reaches the view. It is posted on EventBus under
                // "action.active_invite_code" with the error message.
                override fun onFailed(error: SdkException) {
                    EventBus.getDefault().post(
                        NamedResult(
                            "action.active_invite_code",
                            error.errorMessage
                        )
                    )
                }
            })
    }

    fun loginWithPassword(account: String, password: String) {
        AccountTracker.onPasswordLoginStart()

        // Account and password are passed on unchecked, so empty strings are still sent to the
        // server.
        AccountApi.loginWithPassword(account, password, object : ApiCallback<JSONObject> {
            override fun onSuccess(result: JSONObject) {
                AccountTracker.onPasswordLoginSuccess()
                getView(this@AccountPresenter2)?.onSuccess2()
            }

            override fun onFailed(error: SdkException) {
                AccountTracker.onPasswordLoginFailed(error.errorMessage)
                getView(this@AccountPresenter2)?.onFailed2(error.errorMessage)
            }
        })
    }

    /**
     * authToken is sent without a check here; a rejected token comes back through onAuthFailed
     * after the failure is tracked.
     */
    fun loginWithToken(authToken: String) {
        AccountTracker.onTokenLoginStart()

        AccountApi.loginWithToken(authToken, object : ApiCallback<JSONObject> {
            override fun onSuccess(result: JSONObject) {
                AccountTracker.onTokenLoginSuccess()
                getView(this@AccountPresenter2)?.onSuccess2()
            }

            override fun onFailed(error: SdkException) {
                AccountTracker.onTokenLoginFailed(error.errorMessage)
                getView(this@AccountPresenter2)?.onAuthFailed(error.errorMessage)
            }
        })
    }

    fun sendVerifyCode(email: String, type: Int) {
        AccountApi.sendVerifyCode(email, type, object : ApiCallback<JSONObject> {
            override fun onSuccess(result: JSONObject) {
                // Echoes email and type so the view can tell which request this answers, e.g. type
                // 4 from the reset screen.
                getView(this@AccountPresenter2)?.onCodeSent(email, type)
            }

            override fun onFailed(error: SdkException) {
                // Failure also echoes email and type, with the server's message, so the view can
                // match it to the request as on success.
                getView(this@AccountPresenter2)?.onCodeFailed(email, type, error.errorMessage)
            }
        })
    }

    fun register(email: String, password: String, code: String?, inviteCode: String?) {
        // The start is logged as a register event, but the outcome is logged through
        // onProfileSaveSuccess and onProfileSaveFailed.
        AccountTracker.onRegisterStart()

        // The invite (referral) code goes to the server with the registration.
        AccountApi.register(email, password, code, inviteCode, object : ApiCallback<JSONObject> {
            override fun onSuccess(result: JSONObject) {
                AccountTracker.onProfileSaveSuccess()
                getView(this@AccountPresenter2)?.onSuccess2()
            }

            override fun onFailed(error: SdkException) {
                AccountTracker.onProfileSaveFailed(error.errorMessage)
                getView(this@AccountPresenter2)?.onFailed2(error.errorMessage)
            }
        })
    }

    fun logout() {
        AccountTracker.onLogoutStart()

        // Success only logs and notifies the view, and no local user data is cleared here.
        AccountApi.logout(object : ApiCallback<JSONObject> {
            override fun onSuccess(result: JSONObject) {
                AccountTracker.onLogoutSuccess()
                getView(this@AccountPresenter2)?.onSuccess2()
            }

            override fun onFailed(error: SdkException) {
                AccountTracker.onLogoutFailed(error.errorMessage)
                getView(this@AccountPresenter2)?.onFailed2(error.errorMessage)
            }
        })
    }

    /**
     * No tracker events are logged for reset. The outcome goes to onSuccess2 or onFailed2 like the
     * login actions.
     */
    fun resetPassword(email: String, verifyNumber: String, newPassword: String) {
        AccountApi.resetPassword(email, verifyNumber, newPassword, object : ApiCallback<JSONObject> {
            override fun onSuccess(result: JSONObject) {
                getView(this@AccountPresenter2)?.onSuccess2()
            }

            override fun onFailed(error: SdkException) {
                getView(this@AccountPresenter2)?.onFailed2(error.errorMessage)
            }
        })
    }
}
