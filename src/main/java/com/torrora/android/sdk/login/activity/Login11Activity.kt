/*
 * Runs one sign-in attempt through LineLoginHelper and reports the outcome to the game. On create
 * it shows a loading view, then either asks the presenter to verify the last saved token or starts
 * interactive sign-in. The helper is set up with this activity, and it gets its results through
 * onActivityResult, which this class forwards. A successful sign-in goes to
 * presenter.updateAccount. Account and token results arrive in the AccountCallback overrides, and
 * each ending path notifies the game or opens the fallback login screen before finishing.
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
import com.torrelia.login.LineLoginHelper
import com.torrelia.login.NoOpTracker

class Login11Activity : MvpBaseActivity<AccountPresenter>(), AccountPresenter.AccountCallback {

    /**
     * The helper is built and set up on the first login call, so later retries from onCodeFailed
     * reuse the same helper and listener.
     */
    private val loginHelper by lazy {


        LineLoginHelper().apply {
            setup(this@Login11Activity, object :NoOpTracker(){
                override fun onSignInSuccess(uid: String?, userName: String?, accessToken: String?, appToken: String?, openType: String?) {
                    super.onSignInSuccess(uid, userName, accessToken, appToken, openType)
                    // The loading view is shown again here because the account update that follows
                    // runs behind it until onUpdateSuccess or onUpdateFailed dismisses it.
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
    }

    /**
     * Ends a failed or cancelled attempt. When the config hides the login view, the game gets
     * LOGIN_CANCEL with no message, or LOGIN_FAILED with msg. Otherwise the fallback login screen
     * opens instead of notifying the game. The activity finishes in both cases.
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



    companion object Login11Launcher {
        fun start(activity: Activity) {
            val intent = Intent(activity, Login11Activity::class.java)
            activity.startActivity(intent)
        }
    }

    /**
     * Every result is passed on so the helper can handle results of screens it started. If this
     * forwarding were dropped, its listener would never be called.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        loginHelper.onActivityResult(requestCode, resultCode, data)
    }

    override fun createPresenter(): AccountPresenter {
        return AccountPresenter(this)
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
        // Reached only when auto login is off or no token was saved. The lazy helper is created at
        // this point.
        loginHelper.login(this)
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
     * A rejected saved token leads to interactive sign-in rather than a failure, and msg is not
     * used.
     */
    override fun onCodeFailed(msg: String) {
        loginHelper.login(this)
    }
}
