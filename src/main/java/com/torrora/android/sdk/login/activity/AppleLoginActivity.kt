/*
 * Runs one sign-in attempt through AppleLoginHelper and reports the outcome to the game. On create
 * it shows a loading view, then either asks the presenter to verify the last saved token or starts
 * interactive sign-in. A token check ends in onCodeSent, or in onCodeFailed, which falls back to
 * interactive sign-in. A successful sign-in goes to presenter.updateAccount, which answers through
 * onUpdateSuccess or onUpdateFailed. Each ending path either notifies the game or opens the
 * fallback login screen, and then finishes the activity.
 */
package com.torrora.android.sdk.login.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.torrora.android.sdk.GameSdk
import com.torrora.android.sdk.login.HWLoginActivity
import com.torrora.android.sdk.model.QGUserHolder
import com.torrora.android.sdk.mvp.MvpBaseActivity
import com.torrelia.login.AccountPresenter
import com.torrelia.login.AppleLoginHelper
import com.torrelia.login.LastLoginManager
import com.torrelia.login.NoOpTracker

class AppleLoginActivity : MvpBaseActivity<AccountPresenter>(), AccountPresenter.AccountCallback {



    /**
     * Gives the presenter this activity, and the presenter's results come back through the
     * AccountCallback overrides below.
     */
    override fun createPresenter(): AccountPresenter {
        return AccountPresenter(this)
    }

    /**
     * The helper is built on the first startLogin call, so its listener is attached once and
     * reused when onCodeFailed retries sign-in.
     */
    private val loginHelper by lazy {

        AppleLoginHelper().apply {
            setListener(object :NoOpTracker(){
                // The helper reports success here; the presenter takes openType first,
                // then the other four values in callback order.
                override fun onSignInSuccess(uid: String?, userName: String?, accessToken: String?, appToken: String?, openType: String?) {
                    super.onSignInSuccess(uid, userName, accessToken, appToken, openType)
                    presenter.updateAccount(openType,uid,userName,accessToken,appToken)
                }

                override fun onSignInFailed(openType: String, message: String) {
                    super.onSignInFailed(openType, message)
                    finishLogin(message, false)
                }

                override fun onSignInCancelled(openType: String) {
                    super.onSignInCancelled(openType)
                    finishLogin("cancel", true)
                }
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The loading view is shown before either branch, so both the token check and interactive
        // sign-in run behind it.
        showLoading("")
        // Reuse the last saved token when auto login is allowed
        val oc = GameSdk.getInstance().config
        if (!oc.noAutoLogin()) {
            val info = LastLoginManager.getLastLoginInfo()
            if (!TextUtils.isEmpty(info.lastAuthToken)) {
                presenter.sendVerifyCode(info.lastAuthToken)
                return
            }
        }
        startLogin()
    }



    private fun startLogin() {
        loginHelper.login(this)
    }


    /**
     * Ends a failed or cancelled attempt. When the config hides the login view, the game is told
     * directly: a cancel sends LOGIN_CANCEL with no message, and a failure sends LOGIN_FAILED with
     * msg. Otherwise the fallback login screen opens and the game is not notified here. The
     * activity finishes in both cases.
     */
    private fun finishLogin(msg: String, isCancel: Boolean) {
        if (GameSdk.getInstance().config.isNoLoginView) {
            val userHolder = QGUserHolder()
            if (isCancel) {
                userHolder.stateCode = QGUserHolder.LOGIN_CANCEL
            } else {
                userHolder.stateCode = QGUserHolder.LOGIN_FAILED
                userHolder.msg = msg
            }
            GameSdk.getInstance().loginFinishNotifyGame(userHolder)
        } else {
            HWLoginActivity.startLogin(this,false)
        }
        finish()
    }

    override fun onUpdateSuccess() {
        dismissLoading()
        val userHolder = QGUserHolder()
        userHolder.stateCode = QGUserHolder.LOGIN_SUCCESS
        // The holder carries only LOGIN_SUCCESS; no user data is set on it here.
        GameSdk.getInstance().loginFinishNotifyGame(userHolder)
        finish()
    }

    override fun onUpdateFailed(msg: String) {

        dismissLoading()

        finishLogin(msg,false)
    }

    /**
     * A saved token that passes verification is reported the same way as a fresh account update.
     */
    override fun onCodeSent() {

        dismissLoading()

        val userHolder = QGUserHolder()
        userHolder.stateCode = QGUserHolder.LOGIN_SUCCESS
        GameSdk.getInstance().loginFinishNotifyGame(userHolder)
        finish()

    }

    /**
     * A rejected saved token leads to interactive sign-in rather than a failure, and msg is
     * dropped.
     */
    override fun onCodeFailed(msg: String) {

        startLogin();
    }

    companion object AppleLoginLauncher {
        @JvmStatic
        fun start(activity: Activity) {
            val intent = Intent(activity, AppleLoginActivity::class.java)
            activity.startActivity(intent)
        }
    }
}
