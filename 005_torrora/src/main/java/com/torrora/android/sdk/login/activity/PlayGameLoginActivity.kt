/*
 * Signs the player in for the game, first through a saved session and otherwise through a
 * third-party account, then reports the outcome to the game through SdkHolder. onCreate sends a
 * saved account to the presenter unless auto-login is turned off or the saved fields are blank;
 * otherwise it calls ThirdPartyAuth.login. A successful third-party sign-in goes to the presenter
 * as an account login, and the presenter's View callbacks close the activity. Failures and cancels
 * either notify the game with a state code or open HWLoginActivity, depending on the isNoLoginView
 * config.
 */
package com.torrora.android.sdk.login.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.torrora.android.sdk.SdkHolder
import com.torrora.android.sdk.login.HWLoginActivity
import com.torrora.android.sdk.model.QGUserHolder
import com.torrora.android.sdk.mvp.MvpBaseActivity
import com.torrora.core.LoginCallback
import com.torrora.core.LoginPresenter
import com.torrora.billing.rustore.SessionHolder
import com.torrora.core.ThirdPartyAuth

class PlayGameLoginActivity : MvpBaseActivity<LoginPresenter>(), LoginPresenter.View {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The loader is shown before either path starts, and the presenter's success and error
        // callbacks dismiss it.
        showLoading("")
        val account = SessionHolder.get().savedAccount()
        if (!SdkHolder.sdk().config().noAutoLogin() && account != null) {
            val passwd = account.account
            val password = account.password
            // Both saved fields must be non-empty, but only the password reaches the presenter;
            // the early return keeps the third-party sign-in from also starting.
            if (!TextUtils.isEmpty(passwd) && !TextUtils.isEmpty(password) ) {
                presenter.loginWithSavedAccount(password)
                return
            }
        }

        startLogin()
    }

    override fun createPresenter(): LoginPresenter = LoginPresenter(this)

    private fun startLogin() {
        ThirdPartyAuth.login(this, object : LoginCallback() {
            override fun onSuccess(type: String?, openId: String?, nickname: String?, avatar: String?, accessToken: String?) {
                super.onSuccess(type, openId, nickname, avatar, accessToken)
                // The loader is shown again because the third-party sign-in screen ran in between.
                showLoading("")
                presenter.loginWithAccount(accessToken, type,openId, nickname, avatar)
            }

            override fun onError(type: String, message: String) {
                super.onError(type, message)
                finishLogin(message)
            }

            override fun onCancel(type: String) {
                super.onCancel(type)
                finishLogin("cancel", true)
            }
        })
    }

    /**
     * With isNoLoginView set, a cancel sends state code 2 to the game and any other failure sends
     * 3; without it, the full login view takes over.
     */
    private fun finishLogin(msg: String, isCancel: Boolean = false) {
        if (SdkHolder.sdk().config().isNoLoginView) {
            QGUserHolder().apply {
                if (isCancel) {
                    setStateCode(2)
                } else {
                    setStateCode(3)
                }
                SdkHolder.sdk().loginFinishNotifyGame(this)
            }
        } else {
            HWLoginActivity.open(this, false)
        }

        // finish runs on both branches, so this activity closes whether the game is notified or
        // HWLoginActivity opens.
        finish()
    }

    override fun onLoginSuccess() {
        dismissLoading()
        QGUserHolder().apply {
            setStateCode(1)
            SdkHolder.sdk().loginFinishNotifyGame(this)
        }
        finish()
    }

    override fun onLoginError(msg: String) {
        dismissLoading()
        finishLogin(msg)
    }

    override fun onAutoLoginSuccess() {
        dismissLoading()
        QGUserHolder().apply {
            setStateCode(1)
            SdkHolder.sdk().loginFinishNotifyGame(this)
        }
        finish()
    }

    /**
     * A retry always restarts the third-party sign-in, never the saved-account login.
     */
    override fun onLoginRetry(msg: String) {
        startLogin()
    }

    companion object Launcher {

        /**
         * No extras are passed, so onCreate alone decides which login path runs.
         */
        fun launch(activity: Activity) {
            activity.startActivity(Intent(activity, PlayGameLoginActivity::class.java))
        }
    }
}
