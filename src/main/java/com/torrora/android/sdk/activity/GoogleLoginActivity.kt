package com.torrora.android.sdk.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.torrora.android.sdk.GameSdk
import com.torrora.android.sdk.login.HWLoginActivity
import com.torrora.android.sdk.model.QGUserHolder
import com.torrora.android.sdk.mvp.MvpBaseActivity
import com.torrelia.login.EmailBindPresenter
import com.torrelia.login.GoogleSignInManager
import com.torrelia.login.LastLoginManager
import com.torrelia.login.NoOpTracker

/**
 * Activity that drives the Google sign-in flow.
 *
 * Flow:
 *  1. Unless auto login is disabled, log in with the last auth token if one exists.
 *  2. Otherwise start Google sign-in.
 *  3. On a sign-in result, pass the account data to the presenter.
 *  4. On cancel or failure, either notify the game or show [HWLoginActivity].
 */
class GoogleLoginActivity : MvpBaseActivity<EmailBindPresenter>(),
    EmailBindPresenter.EmailBindCallback {

    companion object {

        fun launch(activity: Activity) {
            val intent = Intent(activity, GoogleLoginActivity::class.java)
            activity.startActivity(intent)
        }
    }

    private fun startSocialLogin() {
        GoogleSignInManager.signIn(this, object : NoOpTracker() {
            override fun onSignInSuccess(
                uid: String?,
                userName: String?,
                accessToken: String?,
                appToken: String?,
                openType: String?
            ) {
                super.onSignInSuccess(uid, userName, accessToken, appToken, openType)
                showLoading("")
                // Only uid, userName and accessToken are passed to bindEmail.
                presenter.bindEmail(
                    uid, userName, accessToken
                )
            }

            override fun onSignInFailed(openType: String, message: String) {
                super.onSignInFailed(openType, message)
                finishLogin(message, false)
            }

            override fun onSignInCancelled(openType: String) {
                super.onSignInCancelled(openType)
                // Sign-in was cancelled.
                finishLogin("cancel", true)
            }
        })
    }

    override fun createPresenter(): EmailBindPresenter = EmailBindPresenter(this)
    /**
     * The loading indicator shown here stays up until a presenter callback or onActivityResult
     * dismisses it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showLoading("")
        if (!GameSdk.getInstance().config().noAutoLogin()) {
            val lastLoginInfo = LastLoginManager.getLastLoginInfo()
            if (!TextUtils.isEmpty(lastLoginInfo.lastAuthToken)) {
                val lastAuthToken: String? = lastLoginInfo.lastAuthToken
                // With a stored token, token login replaces Google sign-in. The return keeps
                // startSocialLogin from also running.
                presenter.sendEmailCode(lastAuthToken)
                return
            }
        }
        startSocialLogin()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Loading is dismissed first. onSignInSuccess shows it again while bindEmail runs.
        dismissLoading()
        GoogleSignInManager.onActivityResult(
            this,
            requestCode, resultCode, data
        )
    }

    override fun onBindSuccess() {
        dismissLoading()
        val user = QGUserHolder()
        // onBindSuccess and onCodeSent both report state code 1 to the game before finishing.
        user.setStateCode(QGUserHolder.LOGIN_SUCCESS)
        GameSdk.getInstance().loginFinishNotifyGame(user)
        finish()
    }

    override fun onBindFailed(msg: String) {
        dismissLoading()
        finishLogin(msg, false)
    }

    override fun onCodeSent() {
        dismissLoading()
        val user = QGUserHolder()
        user.setStateCode(QGUserHolder.LOGIN_SUCCESS)
        GameSdk.getInstance().loginFinishNotifyGame(user)
        finish()
    }

    override fun onCodeFailed(msg: String) {
        // A failed code step falls back to Google sign-in instead of ending the flow.
        startSocialLogin()
    }

    /**
     * When isCancel is true the game gets state code 2 with no message. Otherwise it gets code 3
     * with msg as the message. If the no-login-view setting is off, the login screen opens
     * instead and the game is not notified here. The activity finishes either way.
     */
    private fun finishLogin(msg: String, isCancel: Boolean) {
        if (GameSdk.getInstance().config().isNoLoginView()) {
            val user = QGUserHolder()
            if (isCancel) {
                user.setStateCode(QGUserHolder.LOGIN_CANCEL)
            } else {
                user.setStateCode(QGUserHolder.LOGIN_FAILED)
                user.setMsg(msg)
            }
            GameSdk.getInstance().loginFinishNotifyGame(user)
        } else {
            HWLoginActivity.startLogin(this, false)
        }
        finish()
    }

}
