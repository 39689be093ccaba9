/*
 * Runs an SDK login screen that first tries a silent login from a stored token and otherwise
 * starts Google sign-in. If auto login is allowed and the stored token has a non-empty firstToken
 * and uid, the presenter is asked to send a code for that uid. Otherwise GoogleLoginManager signs
 * in, and the activity forwards its activity results to it. A successful sign-in passes openType,
 * message and code to the presenter. Presenter success notifies the game with state code 1. A
 * failed code send falls back to interactive sign-in, while a verify error, a sign-in failure or a
 * cancel goes through finishLogin.
 */
package com.torrora.android.sdk.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.torrora.android.sdk.SessionManager
import com.torrora.android.sdk.login.HWLoginActivity
import com.torrora.android.sdk.model.QGUserHolder
import com.torrora.android.sdk.mvp.MvpBaseActivity
import com.torrora.android.sdk.account.AccountSession
import com.torrora.android.sdk.account.CodeRequestType8
import com.torrora.android.sdk.account.EmptyEventListener
import com.torrora.android.sdk.account.GoogleLoginManager

class GoogleLoginActivity : MvpBaseActivity<CodeRequestType8>(), CodeRequestType8.AltCodeListener {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The loading indicator stays up until a presenter callback or onActivityResult dismisses
        // it.
        showLoading("")
        val auk = AccountSession.getInstance().localToken
        // The silent path is skipped when the config disables auto login or there is no stored
        // token. The early return keeps startLogin from also running.
        if (!SessionManager.getInstance().config.noAutoLogin() && auk != null) {
            val oauth = auk.firstToken
            val ringRock = auk.uid
            if (!TextUtils.isEmpty(oauth) && !TextUtils.isEmpty(ringRock)) {
                presenter.sendCode(ringRock)
                return
            }
        }
        startLogin()
    }

    private fun startLogin() {
        GoogleLoginManager.login(this, object : EmptyEventListener() {
            override fun onSignInSuccess(openType: String?, message: String?, code: String?, uid: String?, token: String?) {
                super.onSignInSuccess(openType, message, code, uid, token)
                // Shows the indicator again while the presenter handles the sign-in result.
                showLoading("")
                presenter.sendCodeWithArgs(openType, message, code)
            }

            override fun onSignInFailed(openType: String, message: String) {
                super.onSignInFailed(openType, message)
                finishLogin(message, false)
            }

            override fun onSignInCancelled(openType: String) {
                super.onSignInCancelled(openType)
                // Passing true makes finishLogin report state code 2 rather than 3.
                finishLogin("cancel", true)
            }
        })

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        dismissLoading()
        // Hands the sign-in result to GoogleLoginManager, which may then call one of the listener
        // methods above.
        GoogleLoginManager.onActivityResult(this, requestCode, resultCode, data)
    }

    override fun createPresenter(): CodeRequestType8? = CodeRequestType8(this)

    private fun finishLogin(msg: String, isCancel: Boolean) {
        // In no-login-view mode the game is told the outcome: 2 for cancel, 3 for failure.
        // Otherwise the login screen opens instead. This activity finishes in both cases.
        if (SessionManager.getInstance().config.isNoLoginView) {
            //通知游戏登录结果
            val userHolder = QGUserHolder()
            if (isCancel) {
                userHolder.setStateCode(2)
            } else {
                userHolder.setStateCode(3)
            }
            SessionManager.getInstance().loginFinishNotifyGame(userHolder)
        } else {
            //跳转到登录界面
            HWLoginActivity.launch(this, false)
        }
        finish()
    }

    override fun onCodeSent() {
        dismissLoading()
        val userHolder = QGUserHolder()
        userHolder.setStateCode(1)
        SessionManager.getInstance().loginFinishNotifyGame(userHolder)
        finish()
    }

    override fun onCodeSendError(msg: String) {
        // For example, if the stored token's code send fails, the user gets the interactive Google
        // sign-in. The loading indicator is not dismissed here.
        startLogin()
    }

    override fun onVerified() {
        dismissLoading()
        val userHolder = QGUserHolder()
        userHolder.setStateCode(1)
        SessionManager.getInstance().loginFinishNotifyGame(userHolder)
        finish()
    }

    override fun onVerifyError(msg: String) {
        dismissLoading()
        // A verification failure is reported like a sign-in failure, as state code 3 or a switch
        // to the login screen.
        finishLogin(msg, false)
    }

    companion object {
        fun start(activity: Activity) {
            val intent = Intent(activity, GoogleLoginActivity::class.java)
            activity.startActivity(intent)
        }
    }
}
