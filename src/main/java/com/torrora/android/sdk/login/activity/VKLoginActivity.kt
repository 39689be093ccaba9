/*
 * Runs a VK sign-in for the SDK and reports the outcome to the game through
 * GameSdk.loginFinishNotifyGame. When auto-login is allowed, onCreate reuses a saved auth token
 * through AccountPresenter; otherwise it starts VKLoginHelper. The helper's result arrives in
 * onActivityResult and goes to the presenter with the VK uid and token. The presenter's
 * AccountCallback answers finish the activity, except onCodeFailed, which restarts the helper. The
 * failure and cancel paths share finishLogin.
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
import com.torrora.android.sdk.thirdlogin.VKLoginHelper
import com.torrelia.login.AccountPresenter
import com.torrelia.login.LastLoginManager

/**
 * VK login entry activity.
 */
class VKLoginActivity : MvpBaseActivity<AccountPresenter>(),
    AccountPresenter.AccountCallback
{
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The indicator shown here is dismissed by the presenter callbacks.
        showLoading("")
        if (!GameSdk.getInstance().getConfig().noAutoLogin()) {
            val lastLoginInfo = LastLoginManager.getLastLoginInfo()
            if (!TextUtils.isEmpty(lastLoginInfo.lastAuthToken)) {
                // There is a saved login record, no need to re-authorize
                presenter.sendVerifyCode(lastLoginInfo.lastAuthToken)
                // Returning skips the helper; a rejected token leads to onCodeFailed, which starts
                // the helper then.
                return
            }
        }
        VKLoginHelper.start(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 1211 is handled; other results leave the activity as it is.
        if (requestCode == 1211) {
            when (resultCode) {
                Activity.RESULT_OK -> {
                    // uid is -1 when the extra is missing and null when data is null; in the null
                    // case the string sent on below is "null".
                    val uid = data?.getLongExtra("uid",-1)
                    val token = data?.getStringExtra("token")
                    Log.d("GSVKLoginAct", "vk login success uid=${uid}")
                    // The presenter receives the fixed first argument, the uid as text, an empty
                    // name and the token, with an empty string as the final argument.
                    presenter.updateAccount("14", "${uid}", "", token, "")
                }

                Activity.RESULT_CANCELED -> {
                    finishLogin("cancel", true)
                }

                else -> {
                    // A missing error extra becomes an empty message.
                    val error = data?.getStringExtra("error") ?: ""
                    finishLogin(error, false)
                }
            }
        }
    }

    // With isNoLoginView set, the game receives LOGIN_CANCEL (msg unused) or LOGIN_FAILED with
    // msg. Otherwise the SDK login screen reopens without notifying the game. The activity
    // finishes in both cases.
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

    // Sends the same success report as onUpdateSuccess.
    override fun onCodeSent() {
        dismissLoading()
        val userHolder = QGUserHolder()
        userHolder.stateCode = QGUserHolder.LOGIN_SUCCESS
        GameSdk.getInstance().loginFinishNotifyGame(userHolder)
        finish()
    }

    override fun onCodeFailed(msg: String) {
        // Restarts VK authorization, the path onCreate takes without a saved token; the activity
        // is not finished.
        VKLoginHelper.start(this)
    }

    companion object Launcher {
        fun launch(activity: Activity) {
            activity.startActivity(
                Intent(
                    activity,
                    VKLoginActivity::class.java
                )
            )
        }
    }
}
