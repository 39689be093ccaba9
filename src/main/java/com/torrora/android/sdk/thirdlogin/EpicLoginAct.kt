/*
 * Runs an Epic Games sign-in behind a loading view and hands the outcome to the caller, the game
 * or the login screen. Control splits on two flags: the per-intent bindOnly extra and the
 * companion's shared forceLogin. start and startForced set forceLogin before launching, and
 * finishLogin and loginDone read it afterwards. Verifying the saved token and updating the account
 * both go through the presenter. Its callbacks lead to loginDone on success, or to finishLogin or
 * a fresh web sign-in on failure.
 */
package com.torrora.android.sdk.thirdlogin

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.torrelia.login.AccountPresenter
import com.torrelia.login.LastLoginManager
import com.torrelia.login.ManifestMetaReader
import com.torrora.android.sdk.GameSdk
import com.torrora.android.sdk.account.ResultData
import com.torrora.android.sdk.login.HWLoginActivity
import com.torrora.android.sdk.model.QGUserHolder
import com.torrora.android.sdk.mvp.MvpBaseActivity
import org.greenrobot.eventbus.EventBus

/**
 * Epic Games login (openType "33"): the saved-token login when allowed, else Epic's web sign-in
 * (client id from the meta-data "Epic_ClientId"), whose code comes back through the redirect
 * https://<package>.epic to onNewIntent and goes to the server. startForced (the login screen's
 * button) always signs in with Epic and leaves the outcome to the login screen underneath.
 * startForBind (the user center's bind) signs in with Epic and returns the code as the result.
 */
class EpicLoginAct : MvpBaseActivity<AccountPresenter>(), AccountPresenter.AccountCallback {
    private var bindOnly = false

    override fun createPresenter(): AccountPresenter = AccountPresenter(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showLoading("")
        bindOnly = intent.getBooleanExtra("bind", false)
        // Binding skips the saved-token path entirely and ends in onNewIntent's bind branch.
        if (bindOnly) return startEpicLogin()
        val lastAuthToken = LastLoginManager.getLastLoginInfo().lastAuthToken
        // The saved token is tried only on a normal start, with auto-login allowed and a non-empty
        // token. If verification fails, onCodeFailed falls back to the web sign-in.
        if (!forceLogin && !GameSdk.getInstance().config.noAutoLogin() && lastAuthToken.isNotEmpty()) {
            presenter.sendVerifyCode(lastAuthToken)
            return
        }
        startEpicLogin()
    }

    private fun startEpicLogin() {
        val uri = Uri.parse("https://www.epicgames.com/id/authorize").buildUpon()
            .appendQueryParameter("client_id", ManifestMetaReader.getMetaString(this, "Epic_ClientId"))
            .appendQueryParameter("response_type", "code")
            .appendQueryParameter("scope", "basic_profile")
            .appendQueryParameter("redirect_uri", "https://$packageName.epic")
            .build()
        startActivity(Intent(Intent.ACTION_VIEW, uri))
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // An intent with no data is ignored and the loading view stays up.
        val data = intent.data ?: return
        val code = data.getQueryParameter("code")
        // In bind mode the code itself is the result. An error of access_denied becomes a cancel,
        // and anything else becomes a failure carrying error_description or an empty string.
        if (bindOnly) return when {
            !code.isNullOrEmpty() -> finishWithOK(Intent().putExtra("code", code))
            data.getQueryParameter("error") == "access_denied" -> finishWithCancel()
            else -> finishWithFail(data.getQueryParameter("error_description") ?: "")
        }
        when {
            // The code goes to the server under openType "33". onUpdateSuccess or onUpdateFailed
            // follows.
            !code.isNullOrEmpty() -> presenter.updateAccount("33", "null", "", code, "")
            data.getQueryParameter("error") == "access_denied" -> finishLogin("cancel", true)
            else -> finishLogin(data.getQueryParameter("error_description") ?: "", false)
        }
    }

    /** Cancel gives state 2, failure state 3 with msg, or the login screen when the game shows it. */
    private fun finishLogin(msg: String, isCancel: Boolean) {
        // When isNoLoginView is set, the outcome goes straight to the game. Otherwise a normal
        // start reopens the SDK login screen, and a forced start just closes because that screen
        // is still underneath.
        if (GameSdk.getInstance().config.isNoLoginView) {
            val userHolder = QGUserHolder()
            userHolder.stateCode = if (isCancel) QGUserHolder.LOGIN_CANCEL else QGUserHolder.LOGIN_FAILED
            if (!isCancel) userHolder.msg = msg
            GameSdk.getInstance().loginFinishNotifyGame(userHolder)
        } else if (!forceLogin) {
            HWLoginActivity.startLogin(this, false)
        }
        finish()
    }

    private fun loginDone() {
        dismissLoading()
        // A forced login reports to the screen that launched it through the event bus. A normal
        // start tells the game directly with LOGIN_SUCCESS.
        if (forceLogin) {
            EventBus.getDefault().post(ResultData("action.login_success"))
        } else {
            val userHolder = QGUserHolder()
            userHolder.stateCode = QGUserHolder.LOGIN_SUCCESS
            GameSdk.getInstance().loginFinishNotifyGame(userHolder)
        }
        finish()
    }

    override fun onUpdateSuccess() = loginDone()

    override fun onUpdateFailed(msg: String) {
        dismissLoading()
        finishLogin(msg, false)
    }

    override fun onCodeSent() = loginDone()

    override fun onCodeFailed(msg: String) = startEpicLogin()

    companion object Launcher {

        // Shared across launches. startForBind leaves it at whatever the last start or startForced
        // set.
        private var forceLogin: Boolean = true

        @JvmStatic
        fun startForced(activity: Activity) {
            forceLogin = true
            val intent = Intent(activity, EpicLoginAct::class.java)
            activity.startActivity(intent)
        }


        @JvmStatic
        fun startForBind(activity: Activity) {
            activity.startActivityForResult(Intent(activity, EpicLoginAct::class.java).putExtra("bind", true), 1233)
        }

        @JvmStatic
        fun start(activity: Activity) {
            forceLogin = false
            val intent = Intent(activity, EpicLoginAct::class.java)
            activity.startActivity(intent)
        }
    }
}
