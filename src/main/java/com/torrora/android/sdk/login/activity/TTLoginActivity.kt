/*
 * Runs a TikTok sign-in for the SDK and reports the outcome to the game through
 * GameSdk.loginFinishNotifyGame. onCreate either reuses the last saved auth token through
 * AccountPresenter or starts TikTokLoginHelper. The helper's result comes back in
 * onActivityResult, which passes the token and code verifier to the presenter. The presenter
 * answers through the AccountCallback methods, and all of them finish the activity except
 * onCodeFailed, which restarts the helper. The failure and cancel paths share finishLogin.
 */
package com.torrora.android.sdk.login.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import com.torrora.android.sdk.GameSdk
import com.torrora.android.sdk.login.HWLoginActivity
import com.torrora.android.sdk.model.QGUserHolder
import com.torrora.android.sdk.mvp.MvpBaseActivity
import com.sdk.TikTokLoginHelper
import com.torrelia.login.AccountPresenter
import com.torrelia.login.LastLoginManager

/**
 * TikTok login entry activity.
 */
class TTLoginActivity : MvpBaseActivity<AccountPresenter>(), AccountPresenter.AccountCallback {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The indicator stays up in both branches and is dismissed later, in onActivityResult or
        // in the presenter callbacks.
        showLoading("")
        // When the config's noAutoLogin() is true this block is skipped, so a fresh authorization
        // runs even if a token was saved.
        if (!GameSdk.getInstance().getConfig().noAutoLogin()) {
            val lastLoginInfo = LastLoginManager.getLastLoginInfo()
            if (!TextUtils.isEmpty(lastLoginInfo.lastAuthToken)) {
                // There is a saved login record, no need to re-authorize
                presenter.sendVerifyCode(lastLoginInfo.lastAuthToken)
                // Returning here keeps the helper from starting; if the presenter answers with
                // onCodeFailed, the helper is started then.
                return
            }
        }
        TikTokLoginHelper.start(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any returning result clears the indicator first, and the success branch shows it again
        // while the presenter works.
        dismissLoading()
        // Only request code 1024 is handled; results for other requests leave the activity open as
        // it is.
        if (requestCode == 1024) {
            when (resultCode) {
                Activity.RESULT_OK -> {
                    // Both extras are null when data is null, and they are passed on as they are.
                    val token = data?.getStringExtra("Access_Token")
                    val codeVerifier = data?.getStringExtra("Code_Verifier")
                    Log.d("GSTTLoginAct", "tiktok login success")
                    showLoading("")
                    presenter.updateAccount("27", "null", "", token, codeVerifier)
                }

                Activity.RESULT_CANCELED -> {
                    finishLogin("cancel", true)
                }

                else -> {
                    // A missing error extra becomes an empty message, so LOGIN_FAILED carries ""
                    // rather than null.
                    val error = data?.getStringExtra("error") ?: ""
                    finishLogin(error, false)
                }
            }
        }
    }

    /**
     * With isNoLoginView set, the game receives LOGIN_CANCEL (msg unused) or LOGIN_FAILED carrying
     * msg. Otherwise the SDK login screen reopens and the game is not notified here. The activity
     * finishes in both cases.
     */
    private fun finishLogin(msg: String, cancel: Boolean) {
        if (GameSdk.getInstance().getConfig().isNoLoginView) {
            val userHolder = QGUserHolder()
            if (cancel) {
                userHolder.stateCode = QGUserHolder.LOGIN_CANCEL
            } else {
                userHolder.stateCode = QGUserHolder.LOGIN_FAILED
                userHolder.msg = msg
            }
            GameSdk.getInstance().loginFinishNotifyGame(userHolder)
        } else {
            HWLoginActivity.startLogin(this, false)
        }
        finish()
    }

    override fun createPresenter(): AccountPresenter {
        return AccountPresenter(this)
    }

    override fun onUpdateSuccess() {
        dismissLoading()
        val userHolder = QGUserHolder()
        userHolder.stateCode = QGUserHolder.LOGIN_SUCCESS
        GameSdk.getInstance().loginFinishNotifyGame(userHolder)
        finish()
    }

    override fun onUpdateFailed(msg: String) {
        dismissLoading()
        finishLogin(msg, false)
    }

    /**
     * Reports success the same way as onUpdateSuccess, with no account data attached to the
     * holder.
     */
    override fun onCodeSent() {
        dismissLoading()
        val userHolder = QGUserHolder()
        userHolder.stateCode = QGUserHolder.LOGIN_SUCCESS
        GameSdk.getInstance().loginFinishNotifyGame(userHolder)
        finish()
    }

    override fun onCodeFailed(msg: String) {
        // Falls back to fresh authorization, the step onCreate takes when no token is saved; the
        // activity stays open for the result.
        TikTokLoginHelper.start(this)
    }

    companion object Launcher {
        fun launch(activity: Activity) {
            activity.startActivity(
                Intent(
                    activity,
                    TTLoginActivity::class.java
                )
            )
        }
    }
}
