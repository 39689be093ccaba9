/*
 * Routes each login-screen step either to SwitchAccountEventLogger or to a debug log line through
 * step. Steps for email/password, third-party, Facebook, Google and guest logins, back press and
 * showing the login view reach the logger. Token login, logout, register, profile save and page
 * setup steps are only logged. Many methods just forward to another member, so different names
 * record the same event.
 */
package com.torrelia.login

import android.util.Log

/**
 * The login screens' steps (open, start, success, failure, cancel of each way in). Those the game
 * can trace (SwitchAccountEventTraceListener's events) go through SwitchAccountEventLogger; the
 * others are written to the log under the tag "GSAccountTracker".
 */
object AccountTracker {
    private const val TAG = "GSAccountTracker"

    /**
     * Writes one debug line: the name alone when detail is null, else "name: detail", e.g.
     * step("onLogoutFailed", "timeout") logs "onLogoutFailed: timeout".
     */
    private fun step(name: String, detail: String? = null) {
        Log.d(TAG, if (detail == null) name else "$name: $detail")
    }

    /**
     * Logout steps only reach the local log.
     */
    @JvmStatic fun onLogoutFailed(msg: String?) = step("onLogoutFailed", msg)
    @JvmStatic fun onLogoutStart() = step("onLogoutStart")
    @JvmStatic fun onLogoutSuccess() = step("onLogoutSuccess")
    /**
     * A null message is replaced by an empty string before it reaches the logger.
     */
    @JvmStatic fun onPasswordLoginFailed(msg: String?) = SwitchAccountEventLogger.logEmailLoginFail(msg ?: "")
    @JvmStatic fun onPasswordLoginStart() = SwitchAccountEventLogger.logEmailLoginStart()
    @JvmStatic fun onPasswordLoginSuccess() = SwitchAccountEventLogger.logEmailLoginSuccess()
    @JvmStatic fun onProfileSaveFailed(msg: String?) = step("onProfileSaveFailed", msg)
    @JvmStatic fun onProfileSaveSuccess() = step("onProfileSaveSuccess")
    @JvmStatic fun onRegisterStart() = step("onRegisterStart")
    /**
     * Both a null openType and a null message become empty strings.
     */
    @JvmStatic fun onThirdPartyLoginFailed(openType: String?, msg: String?) = SwitchAccountEventLogger.logThirdLoginAuthFail(openType ?: "", msg ?: "")
    @JvmStatic fun onThirdPartyLoginStart(openType: String?) = SwitchAccountEventLogger.logThirdLoginAuthStart(openType ?: "")
    @JvmStatic fun onThirdPartyLoginSuccess(openType: String?) = SwitchAccountEventLogger.logThirdLoginAuthSuccess(openType ?: "")
    /**
     * Token login steps are only logged locally, under their own names.
     */
    @JvmStatic fun onTokenLoginFailed(msg: String?) = step("onTokenLoginFailed", msg)
    @JvmStatic fun onTokenLoginStart() = step("onTokenLoginStart")
    @JvmStatic fun onTokenLoginSuccess() = step("onTokenLoginSuccess")
    @JvmStatic fun trackAutoLoginCheck() = step("trackAutoLoginCheck")
    /**
     * A back press is reported as leaving the switch-login screen.
     */
    @JvmStatic fun trackBackPress() = SwitchAccountEventLogger.logSwitchLoginBack()
    @JvmStatic fun trackCreate() = step("trackCreate")
    @JvmStatic fun trackFacebookCancel() = SwitchAccountEventLogger.logFbLoginCancel()
    /**
     * A click on the Facebook button is reported as the start of a Facebook login.
     */
    @JvmStatic fun trackFacebookClick() = SwitchAccountEventLogger.logFbLoginStart()
    @JvmStatic fun trackFacebookError(msg: String?) = SwitchAccountEventLogger.logFbLoginFail(msg ?: "")
    @JvmStatic fun trackFacebookSuccess() = SwitchAccountEventLogger.logFbLoginSuccess()
    @JvmStatic fun trackGoogleCancel() = SwitchAccountEventLogger.logGoogleLoginCancel()
    @JvmStatic fun trackGoogleClick() = SwitchAccountEventLogger.logGoogleLoginStart()
    @JvmStatic fun trackGoogleError(msg: String?) = SwitchAccountEventLogger.logGoogleLoginFail(msg ?: "")
    @JvmStatic fun trackGoogleSuccess() = SwitchAccountEventLogger.logGoogleLoginSuccess()
    @JvmStatic fun trackGuestLoginFailed(msg: String?) = SwitchAccountEventLogger.logGuestLoginFail(msg ?: "")
    @JvmStatic fun trackGuestLoginStart() = SwitchAccountEventLogger.logGuestLoginStart()
    @JvmStatic fun trackGuestLoginSuccess() = SwitchAccountEventLogger.logGuestLoginSuccess()
    @JvmStatic fun trackLoginCreate() = step("trackLoginCreate")
    @JvmStatic fun trackLoginPageOpen() = step("trackLoginPageOpen")
    @JvmStatic fun trackLoginStart() = step("trackLoginStart")
    /**
     * These forward to the onPasswordLogin* methods, so they end up as the logger's email-login
     * events.
     */
    @JvmStatic fun trackPasswordLoginFailed(msg: String?) = onPasswordLoginFailed(msg)
    @JvmStatic fun trackPasswordLoginStart() = onPasswordLoginStart()
    @JvmStatic fun trackPasswordLoginSuccess() = onPasswordLoginSuccess()
    @JvmStatic fun trackRegisterFailed(msg: String?) = step("trackRegisterFailed", msg)
    @JvmStatic fun trackRegisterStart() = step("trackRegisterStart")
    @JvmStatic fun trackRegisterSuccess() = step("trackRegisterSuccess")
    /**
     * Showing the login view reaches the logger, while trackLoginPageOpen only writes a log line.
     */
    @JvmStatic fun trackShowLoginView() = SwitchAccountEventLogger.logShowLoginView()
    /**
     * These forward to the onThirdPartyLogin* methods, with the same null-to-empty handling.
     */
    @JvmStatic fun trackThirdPartyFailed(openType: String?, msg: String?) = onThirdPartyLoginFailed(openType, msg)
    @JvmStatic fun trackThirdPartyStart(openType: String?) = onThirdPartyLoginStart(openType)
    @JvmStatic fun trackThirdPartySuccess(openType: String?) = onThirdPartyLoginSuccess(openType)
    /**
     * Unlike onTokenLogin*, these log under their own names, so the log shows which entry was
     * called.
     */
    @JvmStatic fun trackTokenLoginFailed(msg: String?) = step("trackTokenLoginFailed", msg)
    @JvmStatic fun trackTokenLoginStart() = step("trackTokenLoginStart")
    @JvmStatic fun trackTokenLoginSuccess() = step("trackTokenLoginSuccess")
    // the same steps under the account package's names
    @JvmStatic fun startThirdPartyLogin(openType: String?) = onThirdPartyLoginStart(openType)
    /**
     * Recorded as the logger's email-login start.
     */
    @JvmStatic fun startPasswordLogin() = onPasswordLoginStart()
    /**
     * Only a local log line, like the other token steps.
     */
    @JvmStatic fun startTokenLogin() = step("startTokenLogin")
    @JvmStatic fun startRegisterEmail() = step("startRegisterEmail")
    /**
     * Reaches the logger through trackGuestLoginStart; the two guest methods below follow the same
     * path.
     */
    @JvmStatic fun startGuestLogin() = trackGuestLoginStart()
    @JvmStatic fun onGuestLoginFailed(msg: String?) = trackGuestLoginFailed(msg)
    @JvmStatic fun onGuestLoginSuccess() = trackGuestLoginSuccess()
    /**
     * Saved-token results are only logged locally.
     */
    @JvmStatic fun onSavedTokenFailed(msg: String?) = step("onSavedTokenFailed", msg)
    @JvmStatic fun onSavedTokenSuccess() = step("onSavedTokenSuccess")
    @JvmStatic fun setupLoginView() = step("setupLoginView")
    @JvmStatic fun prepareLoginView() = step("prepareLoginView")
    @JvmStatic fun trackRegisterClick() = step("trackRegisterClick")
}
