/*
 * Signs the player in through Play Games, trying a silent login with the stored user token first.
 * onCreate shows a loading view and, unless auto-login is turned off, hands the stored token to
 * the presenter, which answers through the LoginView callbacks below. If the token login fails,
 * the flow falls back to startLogin. Each final outcome either notifies the game or opens
 * HWLoginActivity, and then finishes the activity.
 */
package com.torrora.android.sdk.login.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.torrora.android.sdk.QGManager
import com.torrora.android.sdk.login.HWLoginActivity
import com.torrora.android.sdk.model.QGUserHolder
import com.torrora.android.sdk.mvp.MvpBaseActivity
import com.sdk.core.LoginPresenter
import com.sdk.core.PlayGamesLoginHelper
import com.sdk.core.ThirdLoginCallback
import com.sdk.core.UserDataManager

/**
 * Play Games 登录 Activity
 */
class PlayGameLoginActivity : MvpBaseActivity<LoginPresenter>(),LoginPresenter.LoginView {


    override fun createPresenter(): LoginPresenter = LoginPresenter(this)

    companion object Launcher{
        /**
         * 启动
         */
        fun start(activity: Activity){
            activity.startActivity(Intent(activity, PlayGameLoginActivity::class.java))
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showLoading("")
        val token = UserDataManager.getInstance().getCurrentUser()
        // The user id and the token must both be non-empty. If either is empty, if auto-login is
        // off, or if no user is stored, control drops to the interactive login.
        if(!QGManager.getInstance().getSettings().noAutoLogin()&&token!=null){
            val userid = token.getUserId()
            val userToken = token.getToken()
            if(!TextUtils.isEmpty(userid) && !TextUtils.isEmpty(userToken)){
                presenter.tokenLogin(userToken)
                // Returning here skips startLogin, which then runs only if onTokenLoginFailed
                // reports that the token was rejected.
                return
            }
        }
        startLogin()
    }

    /**
     * 启动登录
     */
    private fun startLogin(){
        PlayGamesLoginHelper.login(this,object : ThirdLoginCallback(){
            override fun onLoginSuccess(openid: String?, nickname: String?, csrf_token: String?, sign: String?, openType: String?) {
                super.onLoginSuccess(openid, nickname, csrf_token, sign, openType)
                showLoading("")
                // The server's answer to this third-party login comes back through onLoginSuccess
                // or onLoginFailed of this view.
                presenter.thirdLogin(openType, openid, nickname, csrf_token, sign)
            }

            override fun onLoginFailed(openType: String, msg: String) {
                super.onLoginFailed(openType, msg)
                finishLogin(msg)
            }

            override fun onLoginCancel(openType: String) {
                super.onLoginCancel(openType)
                finishLogin("cancel",true)
            }
        })
    }

    /**
     * Handles failure and cancel. With no login view configured, the game gets state code 2 for a
     * cancel and 3 for anything else; otherwise the SDK login screen opens instead.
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
        // State code 1 tells the game the login succeeded, the same as in onTokenLoginSuccess.
        QGManager.getInstance().loginFinishNotifyGame(userState)
        finish()
    }

    override fun onLoginFailed(msg: String) {
        dismissLoading()
        finishLogin(msg)
    }

    /**
     * The loading view shown in onCreate stays up while the Play Games login runs.
     */
    override fun onTokenLoginFailed(msg: String) {
        // token 登录失败
        startLogin()
    }

    override fun onTokenLoginSuccess() {
        // 免登录
        dismissLoading()
        val userState = QGUserHolder()
        userState.setStateCode(1)
        QGManager.getInstance().loginFinishNotifyGame(userState)
        finish()
    }
}
