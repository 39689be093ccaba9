/*
 * Every provider's sign-in outcome goes into one shared sign-in callback. On success, that
 * callback passes the provider's id and token to the bind request, and every server reply goes
 * into serverCallback. Sign-in helpers are created lazily, so only the one for the chosen openType
 * is built. onActivityResult forwards results by openType, and for providers started as activities
 * it turns the returned extras into sign-in callback calls. The success, cancel and failure paths
 * all dismiss the loading dialog shown in onCreate before finishing.
 */
package com.torrora.android.sdk.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import com.sdk.TikTokLoginHelper
import com.torrelia.login.AccountApi
import com.torrelia.login.ApiCallback
import com.torrelia.login.AppleLoginHelper
import com.torrelia.login.CallbackRegistry
import com.torrelia.login.FacebookLoginHelper
import com.torrelia.login.GameDataManager
import com.torrelia.login.GoogleSignInManager
import com.torrelia.login.KakaoLoginManager
import com.torrelia.login.LineLoginHelper
import com.torrelia.login.NaverLogin
import com.torrelia.login.NoOpTracker
import com.torrelia.login.PlayGamesManager
import com.torrelia.login.QooAppLoginManager
import com.torrelia.login.SdkException
import com.torrelia.login.TapLoginManager
import com.torrelia.login.ToastUtil
import com.torrelia.login.TwitterLoginHelper
import com.torrora.android.sdk.base.BaseActivity
import com.torrora.android.sdk.thirdlogin.EpicLoginAct
import com.torrora.android.sdk.thirdlogin.TGLoginActivity
import com.torrora.android.sdk.thirdlogin.VKLoginHelper
import org.json.JSONObject

/**
 * Binds or unbinds one third-party account of the logged-in user. Extras: "type" ("bind" or
 * "unbind") and "openType"; started for result (request 507) from the user center. A bind signs in
 * with the provider and links that account on the server (/v1/auth/bindOtherSdk); an unbind
 * unlinks it (/v1/auth/unbindOtherSdk). Success stores the new bind info, sets userCenterCode 1 and
 * returns OK, so the user center tells the game (QGUserBindCallback.onBindInfoChanged); a failure
 * sets -1, tells the bind-failed listener and shows the message; a cancelled sign-in sets 0.
 */
class ThirdBindHelpActivity : BaseActivity() {
    /**
     * Read from the intent in onCreate. The dispatch in onCreate and onActivityResult branches on
     * it, and the bind request sends it as the type. For a bind, an absent extra ends in the
     * unsupported-type failure.
     */
    private var openType = ""

    private val signInCallback = object : NoOpTracker() {
        override fun onSignInSuccess(userId: String?, userName: String?, token: String?, appToken: String?, type: String?) {
            // A null provider user id is sent as an empty string.
            AccountApi.bindThirdParty(openType, userId ?: "", userName, token, serverCallback)
        }

        // A null message becomes empty, and the failure takes code -1, as the unsupported-type
        // case does.
        override fun onSignInFailed(type: String?, message: String?) = onFailed(SdkException(-1, message ?: ""))

        // A cancel neither notifies the bind-failed listener nor shows a toast; only the code
        // changes to 0.
        override fun onSignInCancelled(type: String?) {
            dismissLoading()
            GameDataManager.userCenterCode = 0
            finishWithCancel()
        }
    }

    private val serverCallback = object : ApiCallback<JSONObject> {
        override fun onSuccess(result: JSONObject) {
            dismissLoading()
            GameDataManager.userCenterCode = 1
            finishWithOK()
        }

        // Server errors take the same failure path as sign-in errors and keep the server's code.
        override fun onFailed(error: SdkException) = this@ThirdBindHelpActivity.onFailed(error)
    }

    /**
     * Each helper is built on first use: the login call in onCreate or the result in
     * onActivityResult.
     */
    private val facebook by lazy { FacebookLoginHelper().apply { setCallback(signInCallback) } }
    private val naver by lazy { NaverLogin().apply { init(this@ThirdBindHelpActivity, signInCallback) } }
    private val twitter by lazy { TwitterLoginHelper().apply { init(this@ThirdBindHelpActivity, signInCallback) } }
    private val line by lazy { LineLoginHelper().apply { init(this@ThirdBindHelpActivity, signInCallback) } }
    private val apple by lazy { AppleLoginHelper().apply { setCallback(signInCallback) } }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        openType = intent.getStringExtra("openType") ?: ""
        Log.d("GSThirdBindHelpAct", "${intent.getStringExtra("type")} $openType")
        showLoading("")
        // An unbind makes only the server call, with no provider sign-in. Any other type value,
        // including none, is treated as a bind.
        if (intent.getStringExtra("type") == "unbind") {
            AccountApi.unbindThirdParty(openType, serverCallback)
            return
        }
        // Types 14, 27, 32 and 33 start activities whose results are read in onActivityResult. The
        // other helpers were given signInCallback and report through it.
        when (openType) {
            "6" -> facebook.login(this)
            "8" -> GoogleSignInManager.signIn(this, signInCallback)
            "9" -> naver.login(this)
            "10" -> twitter.login(this)
            "11" -> line.login(this)
            "14" -> VKLoginHelper.start(this)
            "16" -> apple.login(this)
            "17" -> PlayGamesManager.signIn(this, signInCallback)
            "21" -> TapLoginManager().login(this, signInCallback)
            "24" -> QooAppLoginManager.login(this, signInCallback)
            "27" -> TikTokLoginHelper.start(this)
            "31" -> KakaoLoginManager.login(this, signInCallback)
            "32" -> TGLoginActivity.start(this)
            "33" -> EpicLoginAct.startForBind(this)
            else -> onFailed(SdkException(-1, "unsupported account type $openType"))
        }
    }

    /**
     * Types 9, 16, 17, 21, 24 and 31 have no branch here, so this method ignores their results.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (openType) {
            "6" -> facebook.onActivityResult(requestCode, resultCode, data)
            "8" -> GoogleSignInManager.onActivityResult(this, requestCode, resultCode, data)
            "10" -> twitter.onActivityResult(requestCode, resultCode, data)
            "11" -> line.onActivityResult(requestCode, resultCode, data)
            "32" -> TGLoginActivity.handleResult(requestCode, resultCode, data, signInCallback)
            // VK (1211), TikTok (1024) and Epic (1233) answer with extras: the account's id, token or code.
            "14", "27", "33" -> when (resultCode) {
                // VK's uid is a long turned into text: a missing extra gives "-1", and a null
                // intent gives "null". TikTok and Epic send the literal id "null", and TikTok's
                // code verifier goes in the appToken slot.
                Activity.RESULT_OK -> when (openType) {
                    "14" -> signInCallback.onSignInSuccess("${data?.getLongExtra("uid", -1)}", "", data?.getStringExtra("token"), "", "14")
                    "27" -> signInCallback.onSignInSuccess("null", "", data?.getStringExtra("Access_Token"), data?.getStringExtra("Code_Verifier"), "27")
                    else -> signInCallback.onSignInSuccess("null", "", data?.getStringExtra("code"), "", "33")
                }
                // Any result code other than OK or cancelled is a failure carrying the intent's
                // "error" extra, or an empty message when that extra is absent.
                Activity.RESULT_CANCELED -> signInCallback.onSignInCancelled(openType)
                else -> signInCallback.onSignInFailed(openType, data?.getStringExtra("error"))
            }
        }
    }

    /**
     * Common end for sign-in failures, server failures and unsupported types. It sets code -1,
     * notifies the listener if one is registered, shows a toast and finishes as failed.
     */
    private fun onFailed(error: SdkException) {
        Log.w("GSThirdBindHelpAct", "bind $openType failed: $error")
        dismissLoading()
        GameDataManager.userCenterCode = -1
        CallbackRegistry.bindFailedListener?.onFailed(error.code, error.errorMessage)
        ToastUtil.showToast(this, error.errorMessage)
        finishWithFail()
    }
}
