/*
 * Signs the player in through Play Games, tries a stored session first, and reports the outcome to
 * the game through SdkManager.loginFinishNotifyGame. When auto login is allowed and both saved
 * values are non-empty, onCreate calls the presenter's login with the saved uid. Otherwise, or
 * when that login fails, PlayGamesManager.signIn runs, and a successful sign-in goes to the
 * presenter's register. The AccountCallback methods then either notify the game with state code 1
 * or go through finishWithResult, and every path ends by finishing this activity.
 */
package com.torrora.android.sdk.login.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.torrora.android.sdk.SdkManager
import com.torrora.android.sdk.login.HWLoginActivity
import com.torrora.android.sdk.model.QGUserHolder
import com.torrora.android.sdk.mvp.MvpBaseActivity
import com.torrora.android.sdk.account.AccountAction
import com.torrora.android.sdk.account.AccountSession
import com.torrora.android.sdk.account.EmptyEventListener
import com.torrora.android.sdk.account.PlayGamesManager

class PlayGameLoginActivity : MvpBaseActivity<AccountAction>(), AccountAction.AccountCallback {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The indicator stays up through the token login attempt, and only the success and
        // register-failure callbacks dismiss it.
        showLoading("")

        val localToken = AccountSession.getInstance().getLocalToken()
        if (!SdkManager.getInstance().config().noAutoLogin() && localToken != null) {
            val first = localToken.getFirstToken()
            val second = localToken.getUid()
            // Both the first token and the uid must be non-empty, though only the uid is passed to
            // login. If either is empty or null, onCreate skips to interactive sign-in.
            if (!TextUtils.isEmpty(first) && !TextUtils.isEmpty(second)) {
                presenter.login(second!!)
                return  //尝试进行token登录
            }
        }
        startThirdPartyLogin()
    }

    override fun createPresenter() = AccountAction(this)

    private fun startThirdPartyLogin() {
        PlayGamesManager.signIn(this, object : EmptyEventListener() {
            override fun onSignInSuccess(openType: String?, accountId: String?, displayName: String?, authToken: String?, pic: String?) {
                super.onSignInSuccess(openType, accountId, displayName, authToken, pic)
                showLoading("")
                presenter.register(pic, openType, accountId, displayName, authToken)
            }

            override fun onSignInFailed(openType: String, msg: String) {
                super.onSignInFailed(openType, msg)
                finishWithResult(msg, false)
            }

            override fun onSignInCancelled(openType: String) {
                super.onSignInCancelled(openType)
                // A user cancel gives the game state 2 rather than 3.
                finishWithResult("cancel", true)
            }
        })
    }

    override fun onRegisterSuccess() {
        dismissLoading()
        val userHolder = QGUserHolder()
        userHolder.setStateCode(1)
        SdkManager.getInstance().loginFinishNotifyGame(userHolder)
        finish()
    }

    override fun onRegisterFailed(msg: String) {
        dismissLoading()
        finishWithResult(msg, false)
    }

    override fun onLoginSuccess() {
        dismissLoading()
        val userHolder = QGUserHolder()
        userHolder.setStateCode(1)
        SdkManager.getInstance().loginFinishNotifyGame(userHolder)
        finish()
    }

    /**
     * A rejected stored session is not reported to the game. The code falls back to interactive
     * Play Games sign-in, so the player can still log in.
     */
    override fun onLoginFailed(msg: String) {
        startThirdPartyLogin()
    }

    /**
     * When isNoLoginView is set, the game gets state code 2 for a cancel or 3 for a failure.
     * Otherwise no notification is sent here, and HWLoginActivity is launched instead.
     */
    private fun finishWithResult(msg: String?, isCancel: Boolean) {
        if (SdkManager.getInstance().config().isNoLoginView) {
            val userHolder = QGUserHolder()
            if (isCancel) userHolder.setStateCode(2)
            else userHolder.setStateCode(3)
            SdkManager.getInstance().loginFinishNotifyGame(userHolder)
        } else {
            HWLoginActivity.launch(this, false)
        }
        finish()
    }

    companion object {
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, PlayGameLoginActivity::class.java))
        }
    }
}
