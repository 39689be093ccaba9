/*
 * Turns each login, registration, code, verification and password reset request into an ApiClient
 * call paired with a JSONObject callback, and routes the result back to the presenter's LoginView.
 * The third-party, password, token, guest and email registration flows report their start and
 * outcome to LoginViewUtil. The phone flows report to LoginEventTracker instead, and the email
 * code, verify and reset flows report nothing. Every callback fetches the view only when the
 * result arrives, so a presenter with no view at that moment drops the result. Code requests echo
 * the account and type back to onCodeSent or onCodeError.
 */
package com.torrora.android.sdk.account

import org.json.JSONObject

/**
 * Presenter for login, registration and verification code requests.
 */
class LoginPresenter(view: LoginView) : BasePresenter<LoginPresenter.LoginView>(view) {

    /**
     * getView yields null when the presenter has no view.
     */
    companion object {
        /** Returns the presenter's view as a LoginView. */
        fun getView(presenter: LoginPresenter): LoginView? {
            // Gives the nested callback classes and the anonymous callbacks, which hold no view of
            // their own, a way to reach the view of a given presenter.
            return presenter.getView()
        }
    }

    /**
     * Creates callback and calls ApiClient.loginThirdParty.
     */
    fun loginThirdParty(
        openType: String,
        userOpenId: String,
        cpUserInfo: String?,
        accessToken: String,
        appToken: String,
    ) {
        // Tracking starts before the request is sent, so a start is recorded even when the call
        // later fails.
        LoginViewUtil.startThirdPartyLogin(openType)

        val callback = OpenTypeLoginCallback(openType, this)

        ApiClient.loginThirdParty(
            openType,
            userOpenId,
            cpUserInfo,
            accessToken,
            appToken,
            callback,
        )
    }

    /**
     * Creates callback and calls ApiClient.loginWithPassword.
     */
    fun loginWithPassword(account: String, password: String) {
        LoginViewUtil.startPasswordLogin()

        // Each call builds a fresh callback, so overlapping requests each report their own result
        // to the view.
        val callback = object : ApiCallback<JSONObject> {
            override fun onFailed(error: ApiException) {
                LoginViewUtil.onPasswordLoginFailed(error.errorMessage)
                // this@LoginPresenter is required here because inside the object expression a bare
                // this is the callback, not the presenter.
                val view = getView(this@LoginPresenter)
                view?.onError(error.errorMessage)
            }

            // The JSONObject result is not read; success carries no data to the view.
            override fun onSuccess(result: org.json.JSONObject) {
                LoginViewUtil.onPasswordLoginSuccess()
                val view = getView(this@LoginPresenter)
                view?.onSuccess()
            }
        }

        ApiClient.loginWithPassword(account, password, callback)
    }

    /**
     * Creates callback and calls ApiClient.loginWithToken.
     */
    fun loginWithToken(authToken: String) {
        LoginViewUtil.startTokenLogin()

        val callback = object : ApiCallback<JSONObject> {
            override fun onFailed(error: ApiException) {
                LoginViewUtil.onTokenLoginFailed(error.errorMessage)
                val view = getView(this@LoginPresenter)
                // Token failures go to onTokenError instead of onError, so the view receives them
                // through a separate method from other login errors.
                view?.onTokenError(error.errorMessage)
            }

            override fun onSuccess(result: org.json.JSONObject) {
                LoginViewUtil.onTokenLoginSuccess()
                val view = getView(this@LoginPresenter)
                view?.onSuccess()
            }
        }

        ApiClient.loginWithToken(authToken, callback)
    }

    /**
     * Creates callback and calls ApiClient.sendEmailCode.
     * No event tracking for email code.
     */
    fun sendEmailCode(email: String, type: Int) {
        // Both outcomes pass back the same email and type the request was made with, so the view
        // can match the reply to its request.
        val callback = object : ApiCallback<JSONObject> {
            override fun onFailed(error: ApiException) {
                val view = getView(this@LoginPresenter)
                view?.onCodeError(email, type, error.errorMessage)
            }

            override fun onSuccess(result: org.json.JSONObject) {
                val view = getView(this@LoginPresenter)
                view?.onCodeSent(email, type)
            }
        }

        ApiClient.sendEmailCode(email, type, callback)
    }

    /**
     * Creates callback then calls ApiClient.registerWithEmail(email, password, code, callback).
     * On success a non-empty savedEmail is stored on the device.
     */
    fun registerWithEmail(email: String, password: String, code: String?, savedEmail: String?) {
        LoginViewUtil.startRegisterEmail()

        // savedEmail is kept separate from email; SavedTokenCallback stores only savedEmail, and
        // only when it is neither null nor empty.
        val callback = SavedTokenCallback(savedEmail, this)

        // code may be null and is forwarded as is.
        ApiClient.registerWithEmail(email, password, code, callback)
    }

    /**
     * Creates callback inline (anonymous class) and calls ApiClient.loginAsGuest(callback).
     */
    fun loginAsGuest() {
        LoginViewUtil.startGuestLogin()

        // Guest login takes no input; the server result alone decides between onSuccess and
        // onError.
        val callback = object : ApiCallback<JSONObject> {
            override fun onFailed(error: ApiException) {
                LoginViewUtil.onGuestLoginFailed(error.errorMessage)
                val view = getView(this@LoginPresenter)
                view?.onError(error.errorMessage)
            }

            override fun onSuccess(result: org.json.JSONObject) {
                LoginViewUtil.onGuestLoginSuccess()
                val view = getView(this@LoginPresenter)
                view?.onSuccess()
            }
        }

        ApiClient.loginAsGuest(callback)
    }

    /**
     * Creates callback and calls ApiClient.verifyEmailCode.
     */
    fun verifyEmailCode(email: String, code: String, password: String) {
        // Verify and reset use the generic onSuccess and onError, so the view must know which
        // request is pending to interpret the result.
        val callback = object : ApiCallback<JSONObject> {
            override fun onFailed(error: ApiException) {
                val view = getView(this@LoginPresenter)
                view?.onError(error.errorMessage)
            }

            override fun onSuccess(result: org.json.JSONObject) {
                val view = getView(this@LoginPresenter)
                view?.onSuccess()
            }
        }

        ApiClient.verifyEmailCode(email, code, password, callback)
    }

    /**
     * Creates callback and calls ApiClient.resetPassword.
     */
    fun resetPassword(email: String, verifyNumber: String, newPassword: String) {
        val callback = object : ApiCallback<JSONObject> {
            override fun onFailed(error: ApiException) {
                val view = getView(this@LoginPresenter)
                view?.onError(error.errorMessage)
            }

            override fun onSuccess(result: org.json.JSONObject) {
                val view = getView(this@LoginPresenter)
                view?.onSuccess()
            }
        }

        ApiClient.resetPassword(email, verifyNumber, newPassword, callback)
    }

    /**
     * Tracks phone get code click, then calls ApiClient.sendPhoneCode.
     */
    fun sendPhoneCode(phone: String, type: Int) {
        // The click is counted before any request goes out, so failed sends are counted too.
        LoginEventTracker.INSTANCE.trackPhoneGetCodeClick()

        val callback = object : ApiCallback<JSONObject> {
            override fun onFailed(error: ApiException) {
                val view = getView(this@LoginPresenter)
                view?.onCodeError(phone, type, error.errorMessage)
            }

            override fun onSuccess(result: org.json.JSONObject) {
                val view = getView(this@LoginPresenter)
                view?.onCodeSent(phone, type)
            }
        }

        // type is passed through unchanged to ApiClient and echoed back to the view.
        ApiClient.sendPhoneCode(phone, type, callback)
    }

    /**
     * Tracks phone register start, then calls ApiClient.registerWithPhone.
     */
    fun registerWithPhone(phone: String, password: String, code: String) {
        // Registration tracking marks the start here and success or failure in the callback,
        // giving two events per completed attempt.
        LoginEventTracker.INSTANCE.trackPhoneRegisterStart()

        val callback = object : ApiCallback<JSONObject> {
            override fun onFailed(error: ApiException) {
                // Failure tracking runs before the view is told, so it is recorded even when no
                // view is attached.
                LoginEventTracker.INSTANCE.trackPhoneRegisterFailed()
                val view = getView(this@LoginPresenter)
                view?.onError(error.errorMessage)
            }

            override fun onSuccess(result: org.json.JSONObject) {
                LoginEventTracker.INSTANCE.trackPhoneRegisterSuccess()
                val view = getView(this@LoginPresenter)
                view?.onSuccess()
            }
        }

        ApiClient.registerWithPhone(phone, password, code, callback)
    }

    /**
     * Tracks phone login start, then calls ApiClient.loginWithPhone.
     */
    fun loginWithPhone(phone: String, password: String) {
        LoginEventTracker.INSTANCE.trackPhoneLoginStart()

        val callback = object : ApiCallback<JSONObject> {
            override fun onFailed(error: ApiException) {
                LoginEventTracker.INSTANCE.trackPhoneLoginFailed()
                val view = getView(this@LoginPresenter)
                view?.onError(error.errorMessage)
            }

            override fun onSuccess(result: org.json.JSONObject) {
                LoginEventTracker.INSTANCE.trackPhoneLoginSuccess()
                val view = getView(this@LoginPresenter)
                view?.onSuccess()
            }
        }

        ApiClient.loginWithPhone(phone, password, callback)
    }

    /**
     * View notified of the results of the presenter's requests.
     */
    interface LoginView {
        /**
         * onSuccess is the single success signal shared by every login, registration, verify and
         * reset request.
         */
        fun onCodeError(account: String?, type: Int, error: String?)
        fun onCodeSent(account: String?, type: Int)
        fun onError(error: String?)
        fun onSuccess()
        fun onTokenError(error: String?)
    }

    /**
     * Callback for third-party login requests.
     */
    class OpenTypeLoginCallback(
        private val openType: String,
        private val presenter: LoginPresenter,
    ) : ApiCallback<JSONObject> {

        /**
         * openType is the one passed to loginThirdParty, so tracking is keyed by the third-party
         * type.
         */
        override fun onFailed(error: ApiException) {
            LoginViewUtil.onThirdPartyLoginFailed(openType, error.errorMessage)
            val view = getView(presenter)
            view?.onError(error.errorMessage)
        }

        override fun onSuccess(result: org.json.JSONObject) {
            LoginViewUtil.onThirdPartyLoginSuccess(openType)
            val view = getView(presenter)
            view?.onSuccess()
        }
    }

    /**
     * Callback for email registration; stores a non-empty email on success.
     */
    class SavedTokenCallback(
        private val email: String?,
        private val presenter: LoginPresenter,
    ) : ApiCallback<JSONObject> {

        /**
         * A failure only tracks and reports; nothing is stored on the device.
         */
        override fun onFailed(error: ApiException) {
            LoginViewUtil.onSavedTokenFailed(error.errorMessage)
            val view = getView(presenter)
            view?.onError(error.errorMessage)
        }

        override fun onSuccess(result: org.json.JSONObject) {
            LoginViewUtil.onSavedTokenSuccess()
            // isNullOrEmpty skips both null and the empty string, so registering with savedEmail
            // null or "" leaves the stored account unchanged.
            if (!email.isNullOrEmpty()) {
                // Uses the SDK singleton's context rather than any view's, so saving happens even
                // when the presenter has no view.
                DeviceInfo.saveAccount(com.torrora.android.sdk.GameSdk.getInstance().context, email)
            }
            // The account is saved before the view is notified of success.
            val view = getView(presenter)
            view?.onSuccess()
        }
    }
}
