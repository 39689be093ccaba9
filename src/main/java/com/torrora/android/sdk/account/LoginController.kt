package com.torrora.android.sdk.account

import android.app.Activity
import android.content.Intent
import com.torrora.android.sdk.base.BaseActivity

/**
 * What the account package's login pages ask of the screen that hosts them (their presenter):
 * log in by email, phone, third party or as guest, and open the register, reset or email pages.
 */
interface LoginController {
    fun login(email: String, password: String)
    fun loginWithPhone(phone: String, password: String)
    fun onGuestLogin()
    fun onLoginSuccess(uid: String, userName: String, accessToken: String, appToken: String, openType: String)
    fun onLoginFailed(message: String)
    /** [mode] is a [LoginMode]: the email or the phone page. */
    fun openRegister(mode: Int)
    fun openForgotPassword(mode: Int)
    fun switchMode(mode: Int)
    /** 10 opens the email login page. */
    fun showLoginType(type: Int)
}

/** What the register pages ask of their host: send a code, register, leave. */
interface AccountCallback {
    fun sendEmailCode(email: String, type: Int)
    fun register(email: String, password: String, code: String?, name: String)
    fun sendCode(phone: String, type: Int)
    fun registerByPhone(phone: String, password: String, code: String)
    fun onCancel()
}

/** The register and reset pages by email or by phone. */
object LoginMode {
    const val EMAIL = StatusCodes.MODE_ONE
    const val PHONE = StatusCodes.MODE_TWO
}

/** A page that shows the shared waiting dialog while a request runs. */
interface LoadingCapable

/** The login screen's handler in this package (LoginProvider): its first pages and the host's hooks. */
interface LoginHandler {
    fun onInit(activity: BaseActivity)
    fun onSdkResume(activity: Activity)
    fun onSdkActivityResult(activity: BaseActivity, requestCode: Int, resultCode: Int, data: Intent?)
    fun onSdkEvent(map: Map<*, *>)
    fun createAccountFragment(): PresenterHolder
    fun createLoginFragment(): PresenterHolder
}
