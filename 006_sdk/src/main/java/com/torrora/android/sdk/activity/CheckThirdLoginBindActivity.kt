/*
 * Runs a Google or Facebook sign-in only to learn whether the picked third-party account is the
 * one already bound to the current user. The result goes to ListenerRegistry.thirdLoginListener as
 * onSameAccount, onAnotherAccount, onError or onCancel. The type extra selects the provider,
 * activity results are forwarded to both helpers, and ThirdLoginCallback closes the activity
 * before notifying the listener on each outcome.
 */
package com.torrora.android.sdk.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.torrora.android.sdk.account.AccountDataManager
import com.torrora.android.sdk.account.EmptyEventListener
import com.torrora.android.sdk.account.FacebookHelper
import com.torrora.android.sdk.account.GoogleLoginManager
import com.gamesdk.core.ListenerRegistry
import com.torrora.android.sdk.base.BaseActivity

/**
 *检查第三方登录，用于Google和Facebook
 */
class CheckThirdLoginBindActivity : BaseActivity() {
    companion object {
        fun start(activity: Activity, type: String) {
            val intent = Intent(activity, CheckThirdLoginBindActivity::class.java)
            intent.putExtra("type", type)
            activity.startActivity(intent)
        }
    }

    private val thirdLoginHelper = FacebookHelper()
    /**
     * The callback is created lazily, so it captures this activity only when a sign-in is started;
     * the delegated property below reads it.
     */
    private val callbackLazy = lazy {
        ThirdLoginCallback(this)
    }

    private val callback by callbackLazy

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showLoading("")
        // "8" starts Google and "6" starts Facebook. A missing or other type finishes at once
        // without any listener call.
        val bindType: String? = intent.getStringExtra("type")
        if (bindType != null) {
            if (bindType == "8") {
                GoogleLoginManager.instance.launchSignInIntent(this, callback)
            } else if (bindType == "6") {
                thirdLoginHelper.setCallback(callback)
                thirdLoginHelper.login(this)
            } else {
                //不支持的登录方式
                finish()
            }
        } else {
            finish()
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The loading indicator is hidden first, then the result is passed to both helpers,
        // whichever one started the flow.
        dismissLoading()
        thirdLoginHelper.onActivityResult(requestCode, resultCode, data)
        GoogleLoginManager.instance.onActivityResult(
            this,
            requestCode,
            resultCode,
            data
        )
    }

    class ThirdLoginCallback(private val activity: CheckThirdLoginBindActivity) :
        EmptyEventListener() {
        override fun onSignInSuccess(
            openID: String?,
            token: String?,
            accountType: String?,
            email: String?,
            thirdType: String?
        ) {
            super.onSignInSuccess(openID, token, accountType, email, thirdType)
            activity.dismissLoading()
            activity.finish()
            // Maps the provider code to the matching bind record of the current user. More codes
            // are covered than this activity can launch, and an unknown code or missing user data
            // yields null.
            var thirdInfoData = when (thirdType) {
                "6" -> {
                    AccountDataManager.instance.userData?.bindInfo?.bindFB
                }
                "8" -> {
                    AccountDataManager.instance.userData?.bindInfo?.bindGoogle
                }
                "11" -> {
                    AccountDataManager.instance.userData?.bindInfo?.bindLine
                }
                "13" -> {
                    AccountDataManager.instance.userData?.bindInfo?.bindEmail
                }
                "10" ->{
                    AccountDataManager.instance.userData?.bindInfo?.bindTwitter
                }
                "17"->{
                    AccountDataManager.instance.userData?.bindInfo?.bindPlay
                }
                else -> {
                    null
                }
            }
            // A same-account result needs a bound record whose buid equals the returned openID.
            // For example, thirdType "8" with a bound bindGoogle whose buid is "abc" and openID
            // "abc" reports the same account, while a null record or a different buid falls
            // through to onAnotherAccount.
            if (thirdInfoData != null && thirdInfoData.isBind() && thirdInfoData.buid == openID) {
                //当前账号已经绑定
                ListenerRegistry.thirdLoginListener?.onSameAccount()
                return
            }
            ListenerRegistry.thirdLoginListener?.onAnotherAccount()

        }

        /**
         * Failures and cancels also finish the activity before forwarding to the listener, so no
         * outcome leaves this loading screen open.
         */
        override fun onSignInFailed(openType: String, message: String) {
            super.onSignInFailed(openType, message)
            activity.dismissLoading()
            activity.finish()
            ListenerRegistry.thirdLoginListener?.onError(message)
        }

        override fun onSignInCancelled(openType: String) {
            super.onSignInCancelled(openType)
            activity.dismissLoading()
            activity.finish()
            ListenerRegistry.thirdLoginListener?.onCancel()
        }
    }


}
