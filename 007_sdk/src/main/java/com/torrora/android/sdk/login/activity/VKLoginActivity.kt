/*
 * Runs the VK sign-in with the same flow. A stored token is tried first through the presenter.
 * VKLoginHelper starts the VK authorization only when auto-login is off, no complete token is
 * stored, or the token login fails. The authorization returns through onActivityResult, which
 * passes the VK user id and token to presenter.thirdLogin, or ends the login on cancel or error.
 * The presenter callbacks then either notify the game of success or go through finishLogin.
 */
package com.torrora.android.sdk.login.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import com.torrora.android.sdk.QGManager
import com.torrora.android.sdk.login.HWLoginActivity
import com.torrora.android.sdk.model.QGUserHolder
import com.torrora.android.sdk.mvp.MvpBaseActivity
import com.torrora.android.sdk.thirdlogin.VKLoginHelper
import com.sdk.core.LoginPresenter
import com.sdk.core.UserDataManager

class VKLoginActivity : MvpBaseActivity<LoginPresenter>(), LoginPresenter.LoginView {

    override fun createPresenter(): LoginPresenter {
        return LoginPresenter(this)
    }

    companion object Launcher{
        fun start(context: Activity){
            context.startActivity(Intent(context,VKLoginActivity::class.java))
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showLoading("")
        val token = UserDataManager.getInstance().getCurrentUser()
        if(!QGManager.getInstance().getSettings().noAutoLogin()&&token!=null){
            val userid = token.getUserId()
            val userToken = token.getToken()
            if(!TextUtils.isEmpty(userid) && !TextUtils.isEmpty(userToken)){
                presenter.tokenLogin(userToken)
                return
            }
        }
        VKLoginHelper.login(this)

    }

    /**
     * vk授权结果回调
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results for request code 1211 are handled; results for any other request code are
        // ignored.
        if (requestCode == 1211){
            // -1 is Activity.RESULT_OK.
            if (resultCode == -1){
                // uid is read as a Long, defaulting to -1 when missing, and is sent as text
                // together with the token; nickname and sign are sent empty.
                val uid = data?.getLongExtra("uid", -1)
                val token = data?.getStringExtra("token")
                Log.d("GSVKLoginAct", "vk login success uid=$uid")
                presenter.thirdLogin("14", "$uid","",token,"")
            }else if (resultCode==RESULT_CANCELED){
                finishLogin("cancel",true)
            }else{
                // A missing error extra, or a null intent, becomes an empty message.
                val error = data?.getStringExtra("error") ?: ""
                finishLogin(error)
            }
        }
    }

    /**
     * With no login view, the game gets state code 2 for a cancel and 3 for an error; otherwise
     * the SDK login screen opens. The activity finishes in both cases.
     */
    private fun finishLogin(msg:String,isCancel:Boolean = false){
        if(QGManager.getInstance().getSettings().isNoLoginView()){
            val userHolder = QGUserHolder()
            if (isCancel){
                userHolder.setStateCode(2)
            }else{
                userHolder.setStateCode(3)
            }
            QGManager.getInstance().loginFinishNotifyGame(userHolder)
        }else{
            HWLoginActivity.start(this, false)
        }
        finish()
    }

    override fun onLoginSuccess() {
        dismissLoading()
        val userState = QGUserHolder()
        userState.setStateCode(1)
        QGManager.getInstance().loginFinishNotifyGame(userState)
        finish()
    }

    override fun onLoginFailed(msg: String) {
        dismissLoading()
        finishLogin(msg)
    }

    override fun onTokenLoginSuccess() {
        // 免登录
        dismissLoading()
        val userState = QGUserHolder()
        userState.setStateCode(1)
        QGManager.getInstance().loginFinishNotifyGame(userState)
        finish()
    }

    /**
     * Falls back to the VK authorization and leaves the loading view from onCreate showing.
     */
    override fun onTokenLoginFailed(msg: String) {
        // token 登录失败
        VKLoginHelper.login(this)
    }
}
