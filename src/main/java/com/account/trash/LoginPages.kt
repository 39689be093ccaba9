package com.account.trash

/** A login page of this package: it tells its [navigator] (the host) where the player goes next. */
abstract class BaseLoginFragment : BaseFragment() {
    var navigator: LoginNavigator? = null

    /** Whether the host shows its title bar over this page. */
    open fun showsToolbar(): Boolean = false
}

/** What the login pages of this package ask of their host. */
interface LoginNavigator {
    /** 10 opens the email login page. */
    fun openEmailLogin(type: Int)
    fun openGuestLogin()
    fun onThirdPartyLoginSuccess(uid: String, userName: String, accessToken: String, appToken: String, openType: String)
    fun onThirdPartyLoginError(message: String)
}

/** What the register page asks of its host. */
interface RegisterNavigator {
    fun sendEmailCode(email: String, type: Int)
    fun registerWithEmail(email: String, password: String, code: String?, inviteCode: String)
}

/** What the reset-password page asks of its host. */
interface ResetPwdListener {
    fun sendCode(email: String, type: Int)
    fun submit(email: String, code: String, password: String)
    fun onCancel()
}
