/*
 * Switches the signed-in account to one saved for a uid by logging in again with that uid's stored
 * third-party auth token. onCreate shows a loading view, resolves the uid extra and the saved
 * info, and passes the token to the presenter. The presenter answers through onLoginSuccess or
 * onLoginFailed. Every failure path goes through showFailure, which notifies the switch listener,
 * removes the loading view and closes the activity. Codes -1 and -2 cover a missing uid or missing
 * saved info.
 */
package com.torrora.android.sdk.switchaccount

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import com.torrora.android.sdk.R
import com.torrora.android.sdk.model.ThirdInfoManager
import com.torrora.android.sdk.mvp.MvpBaseActivity
import com.torrelia.login.AutoLoginPresenter
import com.torrelia.login.CallbackRegistry
import com.torrelia.login.GameDataManager
import com.torrelia.login.LastLoginManager
import com.torrelia.login.SdkException

class SwitchAccountWithThirdInfoActivity : MvpBaseActivity<AutoLoginPresenter>(),
        AutoLoginPresenter.LoginCallback {
    companion object {
        fun start(activity: Activity, uid: String) {
            activity.startActivity(Intent(activity, SwitchAccountWithThirdInfoActivity::class.java).putExtra("uid", uid))
        }
    }

    private val TAG: String = "GSSWitchThirdAct"

    private fun showFailure(code: Int, message: String?) {
        Log.d(TAG, "switchLoginFailure: code=$code, message=$message")
        CallbackRegistry.switchAccountListener?.onSwitchFailure(code, message)
        dismissLoading()
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showLoading("")

        val uid = intent.getStringExtra("uid")
        if (uid == null) {
            showFailure(-1, "uid is null")
            return
        }

        val thirdLoginInfo = ThirdInfoManager.getThirdLoginInfo(uid)
        if (thirdLoginInfo == null) {
            showFailure(-2, "third login info is null")
            return
        }
        presenter.autoLogin(thirdLoginInfo.authToken)

    }

    override fun createPresenter(): AutoLoginPresenter {
        return AutoLoginPresenter(this)
    }

    override fun onLoginSuccess() {
        Log.d(TAG, "onLoginSuccess")
        val newUid = presenter.getUid()
        val currentUid = GameDataManager.userData?.uid
        // Logging in as the user who is already active counts as failure -3. The presenter's
        // pending response is dropped, so nothing is saved and the current user's data is not
        // cleared.
        if (newUid == currentUid) {
            Log.d(TAG, "The new user is the current user")
            showToast(R.string.gs_login_msg_user_has_logged)
            // 之前保存的 response 被直接清空
            presenter.setLoginResponse(null)
            showFailure(-3, "The new user is the current user")
            return
        }

        // clear last user data
        GameDataManager.clear()
        LastLoginManager.clearLastLogin()
        presenter.saveUserData()

        val currentUserData = GameDataManager.toQGUserData()
        CallbackRegistry.switchAccountListener?.onSwitchSuccess(currentUserData)
        finish()

    }

    override fun onLoginFailed(error: SdkException) {
        showFailure(error.code, error.errorMessage)
    }
}
