/*
 * Signs the player in with VK for the game, trying a saved session first and otherwise starting
 * VKLoginHelper.authorize, whose result comes back through onActivityResult. A returned uid and
 * token go to the presenter as an account login, while a cancelled or failed result goes to
 * finishLogin. The presenter's callbacks report success to the game with state code 1 and close
 * the activity. Failures either notify the game or open HWLoginActivity, depending on the
 * isNoLoginView config.
 */
package com.torrora.android.sdk.login.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import com.torrora.android.sdk.SdkHolder
import com.torrora.android.sdk.login.HWLoginActivity
import com.torrora.android.sdk.model.QGUserHolder
import com.torrora.android.sdk.mvp.MvpBaseActivity
import com.torrora.android.sdk.thirdlogin.VKLoginHelper
import com.torrora.core.LoginPresenter
import com.torrora.billing.rustore.SessionHolder

class VKLoginActivity : MvpBaseActivity<LoginPresenter>(), LoginPresenter.View {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showLoading("")
        val account = SessionHolder.get().savedAccount()
        if (!SdkHolder.sdk().config().noAutoLogin() && account != null) {
            val passwd = account.account
            val password = account.password
            // Auto-login needs both saved fields to be non-empty; returning here stops the VK
            // authorization from also starting.
            if (!TextUtils.isEmpty(passwd) && !TextUtils.isEmpty(password) ) {
                presenter.loginWithSavedAccount(password)
                return
            }
        }
        VKLoginHelper.authorize(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only results for request code 1211 are handled; results for any other request code pass
        // through without effect.
        if(requestCode == 1211) {
            when (resultCode) {
                RESULT_OK -> {
                    // getLongExtra returns -1 when the uid extra is absent, and the uid is then
                    // passed to the presenter as text through toString.
                    val uid = data?.getLongExtra("uid",-1)
                    val token = data?.getStringExtra("token")
                    Log.d("GSVKLoginAct", "vk login success uid=$uid")
                    presenter.loginWithAccount("14",uid.toString(),"",token,"")
                }
                RESULT_CANCELED -> {
                    finishLogin("cancel", true)
                }
                else -> {
                    // Any result code other than OK or CANCELED counts as a failure, with an empty
                    // message when the intent has no error extra.
                    val error = data?.getStringExtra("error") ?: ""
                    finishLogin(error)
                }
            }
        }
    }

    override fun createPresenter(): LoginPresenter = LoginPresenter(this)

    /**
     * With isNoLoginView set, a cancel notifies the game with state code 2 and an error with 3;
     * otherwise HWLoginActivity opens, and the activity finishes in both cases.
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

        finish()
    }

    /**
     * Both onLoginSuccess and onAutoLoginSuccess report state code 1 to the game, so the game
     * cannot tell a saved-session login from a fresh VK login.
     */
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
     * A retry runs VK authorization again, so its result arrives through onActivityResult once
     * more.
     */
    override fun onLoginRetry(msg: String) {
        VKLoginHelper.authorize(this)
    }

    companion object Launcher {

        /**
         * No extras are passed, so onCreate alone decides between auto-login and VK authorization.
         */
        fun launch(activity: Activity) {
            activity.startActivity(Intent(activity, VKLoginActivity::class.java))
        }
    }
}
