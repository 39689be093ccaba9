package com.torrelia.login

import android.util.Log

/**
 * The login screens' steps (open, start, success, failure, cancel of each way in), written to the
 * log under the tag "GSAccountTracker" so a login can be followed there.
 */
object AccountTracker {
    private const val TAG = "GSAccountTracker"

    private fun step(name: String, detail: String? = null) {
        Log.d(TAG, if (detail == null) name else "$name: $detail")
    }

    @JvmStatic fun onLogoutFailed(msg: String?) = step("onLogoutFailed", msg)
    @JvmStatic fun onLogoutStart() = step("onLogoutStart")
    @JvmStatic fun onLogoutSuccess() = step("onLogoutSuccess")
    @JvmStatic fun onPasswordLoginFailed(msg: String?) = step("onPasswordLoginFailed", msg)
    @JvmStatic fun onPasswordLoginStart() = step("onPasswordLoginStart")
    @JvmStatic fun onPasswordLoginSuccess() = step("onPasswordLoginSuccess")
    @JvmStatic fun onProfileSaveFailed(msg: String?) = step("onProfileSaveFailed", msg)
    @JvmStatic fun onProfileSaveSuccess() = step("onProfileSaveSuccess")
    @JvmStatic fun onRegisterStart() = step("onRegisterStart")
    @JvmStatic fun onThirdPartyLoginFailed(openType: String?, msg: String?) = step("onThirdPartyLoginFailed", "$openType $msg")
    @JvmStatic fun onThirdPartyLoginStart(openType: String?) = step("onThirdPartyLoginStart", openType)
    @JvmStatic fun onThirdPartyLoginSuccess(openType: String?) = step("onThirdPartyLoginSuccess", openType)
    @JvmStatic fun onTokenLoginFailed(msg: String?) = step("onTokenLoginFailed", msg)
    @JvmStatic fun onTokenLoginStart() = step("onTokenLoginStart")
    @JvmStatic fun onTokenLoginSuccess() = step("onTokenLoginSuccess")
    @JvmStatic fun trackAutoLoginCheck() = step("trackAutoLoginCheck")
    @JvmStatic fun trackBackPress() = step("trackBackPress")
    @JvmStatic fun trackCreate() = step("trackCreate")
    @JvmStatic fun trackFacebookCancel() = step("trackFacebookCancel")
    @JvmStatic fun trackFacebookClick() = step("trackFacebookClick")
    @JvmStatic fun trackFacebookError(msg: String?) = step("trackFacebookError", msg)
    @JvmStatic fun trackFacebookSuccess() = step("trackFacebookSuccess")
    @JvmStatic fun trackGoogleCancel() = step("trackGoogleCancel")
    @JvmStatic fun trackGoogleClick() = step("trackGoogleClick")
    @JvmStatic fun trackGoogleError(msg: String?) = step("trackGoogleError", msg)
    @JvmStatic fun trackGoogleSuccess() = step("trackGoogleSuccess")
    @JvmStatic fun trackGuestLoginFailed(msg: String?) = step("trackGuestLoginFailed", msg)
    @JvmStatic fun trackGuestLoginStart() = step("trackGuestLoginStart")
    @JvmStatic fun trackGuestLoginSuccess() = step("trackGuestLoginSuccess")
    @JvmStatic fun trackLoginCancel6() = step("trackLoginCancel6")
    @JvmStatic fun trackLoginCancel8() = step("trackLoginCancel8")
    @JvmStatic fun trackLoginCreate() = step("trackLoginCreate")
    @JvmStatic fun trackLoginFailed6(msg: String?) = step("trackLoginFailed6", msg)
    @JvmStatic fun trackLoginFailed8(msg: String?) = step("trackLoginFailed8", msg)
    @JvmStatic fun trackLoginPageOpen() = step("trackLoginPageOpen")
    @JvmStatic fun trackLoginStart() = step("trackLoginStart")
    @JvmStatic fun trackLoginSuccess6() = step("trackLoginSuccess6")
    @JvmStatic fun trackLoginSuccess8() = step("trackLoginSuccess8")
    @JvmStatic fun trackPasswordLoginFailed(msg: String?) = step("trackPasswordLoginFailed", msg)
    @JvmStatic fun trackPasswordLoginStart() = step("trackPasswordLoginStart")
    @JvmStatic fun trackPasswordLoginSuccess() = step("trackPasswordLoginSuccess")
    @JvmStatic fun trackRegisterFailed(msg: String?) = step("trackRegisterFailed", msg)
    @JvmStatic fun trackRegisterStart() = step("trackRegisterStart")
    @JvmStatic fun trackRegisterSuccess() = step("trackRegisterSuccess")
    @JvmStatic fun trackShowLoginView() = step("trackShowLoginView")
    @JvmStatic fun trackThirdPartyFailed(openType: String?, msg: String?) = step("trackThirdPartyFailed", "$openType $msg")
    @JvmStatic fun trackThirdPartyStart(openType: String?) = step("trackThirdPartyStart", openType)
    @JvmStatic fun trackThirdPartySuccess(openType: String?) = step("trackThirdPartySuccess", openType)
    @JvmStatic fun trackTokenLoginFailed(msg: String?) = step("trackTokenLoginFailed", msg)
    @JvmStatic fun trackTokenLoginStart() = step("trackTokenLoginStart")
    @JvmStatic fun trackTokenLoginSuccess() = step("trackTokenLoginSuccess")
    // the same steps under the account package's names
    @JvmStatic fun startThirdPartyLogin(openType: String?) = step("startThirdPartyLogin", openType)
    @JvmStatic fun startPasswordLogin() = step("startPasswordLogin")
    @JvmStatic fun startTokenLogin() = step("startTokenLogin")
    @JvmStatic fun startRegisterEmail() = step("startRegisterEmail")
    @JvmStatic fun startGuestLogin() = step("startGuestLogin")
    @JvmStatic fun onGuestLoginFailed(msg: String?) = step("onGuestLoginFailed", msg)
    @JvmStatic fun onGuestLoginSuccess() = step("onGuestLoginSuccess")
    @JvmStatic fun onSavedTokenFailed(msg: String?) = step("onSavedTokenFailed", msg)
    @JvmStatic fun onSavedTokenSuccess() = step("onSavedTokenSuccess")
    @JvmStatic fun setupLoginView() = step("setupLoginView")
    @JvmStatic fun prepareLoginView() = step("prepareLoginView")
    @JvmStatic fun trackRegisterClick() = step("trackRegisterClick")
}
