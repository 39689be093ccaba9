/*
 * Drives a Facebook login that ends with a phone-bind step through PhoneBindPresenter, which
 * reports back through the PhoneBindCallback methods here. On create, if auto login is allowed and
 * the last login has both a user name and an auth token, presenter.sendSmsCode is tried with that
 * token. Its success reports LOGIN_SUCCESS to the game, and its failure falls back to a fresh
 * Facebook login. Facebook success shows loading and calls presenter.bindPhone with the buid, user
 * name and access token. Bind failures and Facebook failures or cancels go through
 * finishWithResult.
 */
package com.torrora.android.sdk.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.torrora.android.sdk.GameSdk
import com.torrora.android.sdk.login.HWLoginActivity
import com.torrora.android.sdk.model.QGUserHolder
import com.torrora.android.sdk.mvp.MvpBaseActivity
import com.torrelia.login.FacebookLoginHelper
import com.torrelia.login.LastLoginManager
import com.torrelia.login.NoOpTracker
import com.torrelia.login.PhoneBindPresenter

class FacebookLoginActivity : MvpBaseActivity<PhoneBindPresenter>(), PhoneBindPresenter.PhoneBindCallback {

    /**
     * Kept as a field so onActivityResult forwards results to the same instance that started the
     * login.
     */
    private val loginHelper = FacebookLoginHelper()

    private fun startFacebookLogin() {
        // The callback is set again on each call, which happens on create and again after
        // onSmsFailed.
        loginHelper.setCallback(object : NoOpTracker() {
            override fun onSignInSuccess(buid: String?, userName: String?, accessToken: String?, appToken: String?, type: String?) {
                super.onSignInSuccess(buid, userName, accessToken, appToken, type)
                showLoading("")
                // The appToken and type values from the sign-in are not passed on; binding uses
                // only buid, userName and accessToken.
                presenter.bindPhone(buid, userName, accessToken)
            }

            override fun onSignInFailed(openType: String, message: String) {
                super.onSignInFailed(openType, message)
                finishWithResult(message, false)
                finish()
            }

            override fun onSignInCancelled(openType: String) {
                super.onSignInCancelled(openType)
                // Cancel passes isCancel = true, so in no-login-view mode the game receives state
                // code 2 with no message.
                finishWithResult("cancel",  true)
                finish()
            }
        })
        loginHelper.login(this)
    }

    /**
     * With no SDK login view, the game is told directly: state 2 when isCancel is true, otherwise 3
     * with msg. Otherwise the SDK login screen is reopened. The activity finishes either way.
     */
    private fun finishWithResult(msg: String, isCancel: Boolean = false) {
        if (GameSdk.getInstance().config.isNoLoginView) {
            val holder = QGUserHolder()
            if (isCancel) {
                holder.stateCode = QGUserHolder.LOGIN_CANCEL
            } else {
                holder.stateCode = QGUserHolder.LOGIN_FAILED
                holder.msg = msg
            }
            GameSdk.getInstance().loginFinishNotifyGame(holder)
        } else {
            HWLoginActivity.startLogin(this, false)
        }
        finish()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showLoading("")
        val lastLoginInfo = LastLoginManager.getLastLoginInfo()
        // Auto login is skipped when the config disables it or the stored token is empty.
        if (!GameSdk.getInstance().config.noAutoLogin() && lastLoginInfo.lastAuthToken.isNotEmpty()) {
            val lastUserName = lastLoginInfo.lastUserName
            val lastAuthToken = lastLoginInfo.lastAuthToken
            // The user name must be non-empty too: a stored token with an empty name goes straight
            // to Facebook login.
            if (!TextUtils.isEmpty(lastUserName) && !TextUtils.isEmpty(lastAuthToken)) {
                // Returning here skips the Facebook login; the loading view from onCreate stays up
                // until a presenter callback arrives.
                presenter.sendSmsCode(lastAuthToken)
                return
            }
        }
        startFacebookLogin()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Loading is dismissed before the result is forwarded; a Facebook success shows it again
        // for the bind step.
        dismissLoading()
        loginHelper.onActivityResult(requestCode, resultCode, data)
    }

    override fun createPresenter(): PhoneBindPresenter {
        // The presenter gets this activity as the target for its bind and SMS callbacks.
        return PhoneBindPresenter(this)
    }

    override fun onBindSuccess() {
        dismissLoading()
        val userHolder = QGUserHolder()
        userHolder.stateCode = QGUserHolder.LOGIN_SUCCESS
        // The success holder carries only the state code.
        GameSdk.getInstance().loginFinishNotifyGame(userHolder)
        finish()
    }

    override fun onBindFailed(msg: String) {
        dismissLoading()
        // A bind failure is always reported as a failure carrying msg, never as a cancel.
        finishWithResult(msg,false)
    }

    override fun onSmsSent() {
        dismissLoading()
        val userHolder = QGUserHolder()
        userHolder.stateCode = QGUserHolder.LOGIN_SUCCESS
        GameSdk.getInstance().loginFinishNotifyGame(userHolder)
        finish()
    }

    override fun onSmsFailed(msg: String) {
        // msg is dropped, and a new Facebook login starts while the loading view from onCreate is
        // still showing.
        startFacebookLogin()
    }

    companion object {
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, FacebookLoginActivity::class.java))
        }
    }
}
