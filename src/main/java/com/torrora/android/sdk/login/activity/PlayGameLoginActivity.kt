/*
 * Runs one sign-in attempt through PlayGamesManager and reports the outcome to the game. On create
 * it shows a loading view, then either asks the presenter to verify the last saved token or starts
 * sign-in. Each call to startPlayGameLogin passes a new listener. On success, that listener hands
 * the account to presenter.updateAccount. Presenter results come back through the AccountCallback
 * overrides, and each ending path notifies the game or opens the fallback login screen before
 * finishing.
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
import com.torrelia.login.LastLoginManager
import com.torrelia.login.NoOpTracker
import com.torrelia.login.PlayGamesManager

class PlayGameLoginActivity : MvpBaseActivity<AccountPresenter>(), AccountPresenter.AccountCallback {







    /**
     * The loading view is shown before either branch, so both the token check and sign-in run
     * behind it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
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
        startPlayGameLogin()
    }



    /**
     * Every call builds a fresh listener, so a retry from onCodeFailed does not share listener
     * state with earlier attempts.
     */
    private fun startPlayGameLogin() {

        PlayGamesManager.signIn(this,object :NoOpTracker(){
            override fun onSignInSuccess(uid: String?, userName: String?, accessToken: String?, appToken: String?, openType: String?) {
                super.onSignInSuccess(uid, userName, accessToken, appToken, openType)
                // The loading view is shown again because the account update that follows runs
                // behind it until onUpdateSuccess or onUpdateFailed dismisses it.
                showLoading("")
                // The presenter takes openType first, then the other four values in
                // callback order.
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


    override fun createPresenter(): AccountPresenter {
        return  AccountPresenter(this);
    }

    /**
     * Ends a failed or cancelled attempt. When the config hides the login view, the game gets
     * LOGIN_CANCEL with no message, or LOGIN_FAILED with msg. Otherwise the fallback login screen
     * opens instead. The activity finishes either way.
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

    companion object PlayGameLoginLauncher {
        fun start(activity: Activity) {
            val intent = Intent(activity, PlayGameLoginActivity::class.java)
            activity.startActivity(intent)
        }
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
     * A rejected saved token starts a new sign-in instead of reporting failure, and msg is not
     * used.
     */
    override fun onCodeFailed(msg: String) {
        startPlayGameLogin()
    }
}
