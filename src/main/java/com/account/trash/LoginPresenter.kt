/*
 * Runs every login, registration, email-code and password-reset request for a LoginView. Each
 * public method hands its input to AccountApi with an ApiCallback and maps success or failure onto
 * one of the five view methods. Most flows also report start, success and failure to
 * AccountTracker, but sendEmailCode, registerWithEmailCode and resetPassword report nothing.
 * Third-party login and email registration use named nested callbacks that carry per-call data,
 * and the rest use anonymous objects. Every view call goes through getView()?., so a result that
 * arrives while it returns null is dropped.
 */
package com.account.trash

import com.torrora.android.sdk.SdkManager
import org.json.JSONObject

class LoginPresenter : BasePresenter<LoginPresenter.LoginView> {

    constructor(view: LoginView) : super(view)

    /**
     * The same openType is tracked here and carried into ThirdPartyLoginCallback, so the start,
     * success and failure events all carry the same value.
     */
    fun loginWithThirdParty(openType: String, userOpenId: String, extra: String?, accessToken: String, appToken: String) {
        AccountTracker.trackThirdPartyStart(openType)
        AccountApi.loginThirdParty(openType, userOpenId, extra, accessToken, appToken, ThirdPartyLoginCallback(openType, this))
    }

    fun loginWithPassword(account: String, password: String) {
        AccountTracker.trackPasswordLoginStart()
        AccountApi.loginWithPassword(account, password, object : ApiCallback<JSONObject> {
            override fun onSuccess(result: JSONObject) {
                AccountTracker.trackPasswordLoginSuccess()
                getView()?.onLoginSuccess()
            }

            override fun onFailed(error: ApiError) {
                AccountTracker.trackPasswordLoginFailed(error.errorMessage)
                getView()?.onRequestFailed(error.errorMessage)
            }
        })
    }

    /**
     * A failed token login goes to onTokenLoginFailed rather than onRequestFailed, which keeps it
     * apart from the other login failures. Success still ends in onLoginSuccess.
     */
    fun loginWithToken(authToken: String) {
        AccountTracker.trackTokenLoginStart()
        AccountApi.loginWithToken(authToken, object : ApiCallback<JSONObject> {
            override fun onSuccess(result: JSONObject) {
                AccountTracker.trackTokenLoginSuccess()
                getView()?.onLoginSuccess()
            }

            override fun onFailed(error: ApiError) {
                AccountTracker.trackTokenLoginFailed(error.errorMessage)
                getView()?.onTokenLoginFailed(error.errorMessage)
            }
        })
    }

    /**
     * Both outcomes echo email and type back to the view, so it can match each result to its
     * request. The JSON result is ignored.
     */
    fun sendEmailCode(email: String, type: Int) {
        AccountApi.sendEmailCode(email, type, object : ApiCallback<JSONObject> {
            override fun onSuccess(result: JSONObject) {
                getView()?.onSendCodeSuccess(email, type)
            }

            override fun onFailed(error: ApiError) {
                getView()?.onSendCodeFailed(email, type, error.errorMessage)
            }
        })
    }

    /**
     * accountToSave goes only to SaveAccountCallback, not to the API call.
     */
    fun registerWithEmail(email: String, password: String, extra: String?, accountToSave: String?) {
        AccountTracker.trackRegisterStart()
        AccountApi.registerWithEmail(email, password, extra, SaveAccountCallback(accountToSave, this))
    }

    fun loginAsGuest() {
        AccountTracker.trackGuestLoginStart()
        AccountApi.loginAsGuest(object : ApiCallback<JSONObject> {
            override fun onSuccess(result: JSONObject) {
                AccountTracker.trackGuestLoginSuccess()
                getView()?.onLoginSuccess()
            }

            override fun onFailed(error: ApiError) {
                AccountTracker.trackGuestLoginFailed(error.errorMessage)
                getView()?.onRequestFailed(error.errorMessage)
            }
        })
    }

    /**
     * A successful registration with a code is reported through onLoginSuccess, the same as a
     * login.
     */
    fun registerWithEmailCode(email: String, code: String, password: String) {
        AccountApi.registerWithEmailCode(email, code, password, object : ApiCallback<JSONObject> {
            override fun onSuccess(result: JSONObject) {
                getView()?.onLoginSuccess()
            }

            override fun onFailed(error: ApiError) {
                getView()?.onRequestFailed(error.errorMessage)
            }
        })
    }

    /**
     * A successful reset is also reported as onLoginSuccess, so the view gets no separate reset
     * signal.
     */
    fun resetPassword(email: String, verifyNumber: String, newPassword: String) {
        AccountApi.resetPassword(email, verifyNumber, newPassword, object : ApiCallback<JSONObject> {
            override fun onSuccess(result: JSONObject) {
                getView()?.onLoginSuccess()
            }

            override fun onFailed(error: ApiError) {
                getView()?.onRequestFailed(error.errorMessage)
            }
        })
    }

    /**
     * onLoginSuccess is shared by the login methods, both registration flows and password reset.
     */
    interface LoginView {
        fun onTokenLoginFailed(message: String)
        fun onLoginSuccess()
        fun onRequestFailed(message: String)
        fun onSendCodeFailed(email: String, type: Int, message: String)
        fun onSendCodeSuccess(email: String, type: Int)
    }

    /**
     * This callback holds a strong reference to the presenter until the request completes.
     */
    private class ThirdPartyLoginCallback(private val openType: String, private val presenter: LoginPresenter) : ApiCallback<JSONObject> {
        override fun onSuccess(result: JSONObject) {
            AccountTracker.trackThirdPartySuccess(openType)
            presenter.getView()?.onLoginSuccess()
        }

        override fun onFailed(error: ApiError) {
            AccountTracker.trackThirdPartyFailed(openType, error.errorMessage)
            presenter.getView()?.onRequestFailed(error.errorMessage)
        }
    }

    private class SaveAccountCallback(private val accountToSave: String?, private val presenter: LoginPresenter) : ApiCallback<JSONObject> {
        override fun onSuccess(result: JSONObject) {
            AccountTracker.trackRegisterSuccess()
            // A null or empty accountToSave skips the save. Any other value is stored through
            // SpHelper before the view is told of success.
            if (!accountToSave.isNullOrEmpty()) {
                SpHelper.saveValue(SdkManager.getInstance().getContext(), accountToSave)
            }
            presenter.getView()?.onLoginSuccess()
        }

        override fun onFailed(error: ApiError) {
            AccountTracker.trackRegisterFailed(error.errorMessage)
            presenter.getView()?.onRequestFailed(error.errorMessage)
        }
    }
}
