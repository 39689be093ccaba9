/*
 * Logs in through Facebook, trying a quick login from the saved account first when auto login is
 * allowed. The quick login calls presenter.sendCode with the saved uid, and onCodeSendError falls
 * back to the normal Facebook flow. A successful Facebook sign-in passes openID, token and account
 * type to presenter.sendCodeWithArgs. The presenter's VerifyCodeListener callbacks then end the
 * activity, either with a success sent to the game or, on failure, through finishLogin.
 */
package com.torrora.android.sdk.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.torrora.android.sdk.SessionManager
import com.torrora.android.sdk.account.AccountSession
import com.torrora.android.sdk.account.CodeRequestType6
import com.torrora.android.sdk.account.EmptyEventListener
import com.torrora.android.sdk.account.FacebookHelper
import com.torrora.android.sdk.login.HWLoginActivity
import com.torrora.android.sdk.model.QGUserHolder
import com.torrora.android.sdk.mvp.MvpBaseActivity

/**
 * facebook登录Activity
 */
class FacebookLoginActivity : MvpBaseActivity<CodeRequestType6>(), CodeRequestType6.VerifyCodeListener {
    companion object {
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, FacebookLoginActivity::class.java))
        }
    }

    private val fbLoginHelper = FacebookHelper()

    override fun createPresenter(): CodeRequestType6 {

        return CodeRequestType6(this)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showLoading("")
        val session = AccountSession.getInstance()
            .getCurrentAccount()
        // A quick login needs auto login left on, a current account, and both a non-empty
        // firstToken and a non-empty uid; otherwise it goes straight to Facebook.
        if (!SessionManager.getInstance().getConfig().noAutoLogin() && session != null) {
            //未关闭自动登录且有本地账号时，先尝试快速登录
            val firstToken = session.firstToken
            val uid=session.uid
            if (!TextUtils.isEmpty(firstToken) && !TextUtils.isEmpty(uid)) {
                presenter.sendCode(uid)
                return
            }
        }
        startFacebookLogin()

    }

    private fun startFacebookLogin() {
        // The callback is set on every call, including the retry from onCodeSendError. On success,
        // loading is shown again because onActivityResult has just hidden it.
        fbLoginHelper.setCallback(object : EmptyEventListener() {
            override fun onSignInSuccess(
                openID: String?,
                token: String?,
                accountType: String?,
                email: String?,
                thirdType: String?
            ) {
                super.onSignInSuccess(openID, token, accountType, email, thirdType)
                showLoading("")
                presenter.sendCodeWithArgs(openID, token, accountType)
            }

            override fun onSignInFailed(openType: String, message: String) {
                super.onSignInFailed(openType, message)
                finishLogin(message, false)
                finish()

            }

            override fun onSignInCancelled(openType: String) {
                super.onSignInCancelled(openType)
                finishLogin("cancel", true)
                finish()

            }
        })
        fbLoginHelper.login(this@FacebookLoginActivity)
    }

    /**
     * The loading indicator is hidden before the helper handles the Facebook result.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        dismissLoading()
        fbLoginHelper.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * With isNoLoginView set, the game gets the outcome directly: stateCode 2 for a cancel, with
     * no msg, or stateCode 3 with the message for a failure. Otherwise the SDK login screen opens
     * instead. Either way this activity finishes.
     */
    private fun finishLogin(msg: String, cancel: Boolean) {
        if (SessionManager.getInstance().getConfig().isNoLoginView) {
            val holder = QGUserHolder()
            if (cancel) {
                holder.stateCode = 2
            } else {
                holder.stateCode = 3
                holder.msg = msg
            }
            SessionManager.getInstance()
                .loginFinishNotifyGame(holder)
        } else {
            HWLoginActivity.launch(
                this@FacebookLoginActivity,
                false
            )
        }
        finish()
    }

    /**
     * Both onCodeSent and onVerified report stateCode 1 to the game and close the activity.
     */
    override fun onCodeSent() {
        dismissLoading()
        val holder = QGUserHolder()
        holder.stateCode = 1
        SessionManager.getInstance().loginFinishNotifyGame(holder)
        finish()

    }

    override fun onVerifyError(msg: String) {
        dismissLoading()
        finishLogin(msg, false)
    }

    override fun onVerified() {
        dismissLoading()
        val holder = QGUserHolder()
        holder.stateCode = 1
        SessionManager.getInstance().loginFinishNotifyGame(holder)
        finish()
    }

    override fun onCodeSendError(msg: String) {
        //快速登录失败，重新进行FB登录
        startFacebookLogin()
    }


}
