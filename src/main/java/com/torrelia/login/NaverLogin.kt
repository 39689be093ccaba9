/*
 * Runs Naver's shared OAuthLogin for the login screen. init sets it up and stores the callback,
 * login opens Naver's login activity and turns its result into one callback event, and logout ends
 * the session, then tells the callback. init must come before login.
 */
package com.torrelia.login

import android.app.Activity
import com.nhn.android.naverlogin.OAuthLogin
import com.nhn.android.naverlogin.OAuthLoginHandler
import com.nhn.android.naverlogin.data.OAuthErrorCode

/**
 * Naver sign-in (openType "9") with the Naver app of the meta-data NaverGame_ClientId /
 * NaverGame_ClientSecret. The callback gets onSignInSuccess("null", "", accessToken, "", "9") (the
 * server reads the user from the token), onSignInFailed("9", message) or onSignInCancelled("9"), and
 * onSignedOut() after logout.
 */
class NaverLogin {
    /**
     * Read only when a result arrives, so a callback set after login starts still gets that
     * result.
     */
    private var callback: TikTokLoginCallback? = null

    fun init(activity: Activity, callback: TikTokLoginCallback?) {
        // The app's own label is passed as the client name.
        OAuthLogin.getInstance().init(
            activity,
            ManifestMetaReader.getMetaString(activity, "NaverGame_ClientId"),
            ManifestMetaReader.getMetaString(activity, "NaverGame_ClientSecret"),
            activity.applicationInfo.loadLabel(activity.packageManager).toString()
        )
        setCallback(callback)
    }

    fun setCallback(callback: TikTokLoginCallback?) {
        this.callback = callback
    }

    fun setLogoutCallback(callback: TikTokLoginCallback?) = setCallback(callback)

    fun login(activity: Activity?) {
        // With no activity, nothing starts and no callback is told.
        if (activity == null) return
        OAuthLogin.getInstance().startOauthLoginActivity(activity, object : OAuthLoginHandler() {
            override fun run(success: Boolean) {
                val login = OAuthLogin.getInstance()
                if (success) {
                    callback?.onSignInSuccess("null", "", login.getAccessToken(activity), "", "9")
                } else if (login.getLastErrorCode(activity) == OAuthErrorCode.CLIENT_USER_CANCEL) {
                    callback?.onSignInCancelled("9")
                } else {
                    callback?.onSignInFailed("9", login.getLastErrorDesc(activity))
                }
            }
        })
    }

    fun signIn(activity: Activity?) = login(activity)

    fun logout(activity: Activity) {
        OAuthLogin.getInstance().logout(activity)
        callback?.onSignedOut()
    }
}
