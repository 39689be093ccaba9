/*
 * Signs the player in through VK, tries a stored session first, and reports the outcome to the
 * game through SdkManager.loginFinishNotifyGame. When auto login is allowed and both saved values
 * are non-empty, onCreate calls the presenter's login with the saved uid. Otherwise, or when that
 * login fails, VKLoginHelper.startLogin runs and its result is handled in onActivityResult. A
 * RESULT_OK result goes to the presenter's register, and the AccountCallback methods then notify
 * the game with state code 1 or fall through to finishWithResult.
 */
package com.torrora.android.sdk.login.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import com.torrora.android.sdk.SdkManager
import com.torrora.android.sdk.login.HWLoginActivity
import com.torrora.android.sdk.model.QGUserHolder
import com.torrora.android.sdk.mvp.MvpBaseActivity
import com.torrora.android.sdk.thirdlogin.VKLoginHelper
import com.torrora.android.sdk.account.AccountAction
import com.torrora.android.sdk.account.AccountSession

class VKLoginActivity : MvpBaseActivity<AccountAction>(), AccountAction.AccountCallback {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showLoading("")

        val localToken = AccountSession.getInstance().getLocalToken()
        if (!SdkManager.getInstance().config().noAutoLogin() && localToken != null) {
            val first = localToken.getFirstToken()
            val second = localToken.getUid()
            if (!TextUtils.isEmpty(first) && !TextUtils.isEmpty(second)) {
                presenter.login(second!!)
                return  //尝试进行token登录
            }
        }
        VKLoginHelper.startLogin(this)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results with any other request code are ignored here and leave the activity open.
        if (requestCode == RC_VK_API) {
            when (resultCode) {
                RESULT_OK -> {
                    // A missing "uid" extra yields -1, which is then sent to register as the
                    // string "-1".
                    val uid = data?.getLongExtra("uid", -1)
                    val token = data?.getStringExtra("token")
                    Log.d("GSVKLoginAct", "vk login success uid=$uid")
                    presenter.register("14", uid.toString(), "", token, "")
                }
                RESULT_CANCELED -> {
                    finishWithResult("cancel", true)
                }
                else -> {
                    // A null intent or a missing "error" extra gives an empty message.
                    // finishWithResult treats this branch as a failure, so the game gets state
                    // code 3 when isNoLoginView is set.
                    val msg = data?.getStringExtra("error") ?: ""
                    finishWithResult(msg, false)
                }
            }
        }
    }

    override fun createPresenter() = AccountAction(this)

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
     * A rejected stored session is not reported to the game. The code falls back to VK sign-in
     * instead.
     */
    override fun onLoginFailed(msg: String) {
        VKLoginHelper.startLogin(this)
    }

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
        /**
         * This is the request code onActivityResult checks to pick out the VK login result.
         */
        private const val RC_VK_API: Int = 1211
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, VKLoginActivity::class.java))
        }
    }
}
