/*
 * Runs TikTok app authorization with PKCE and turns the returned intent into a sign-in callback.
 * login must run first: it sets the redirect URI that handleLoginResult matches, and it saves a
 * fresh code verifier in shared preferences that the success path reads back. Success, failure and
 * cancel all report the same identifier "27".
 */
package com.torrelia.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import com.torrora.android.sdk.GameSdk
import com.tiktok.open.sdk.auth.AuthApi
import com.tiktok.open.sdk.auth.AuthRequest
import com.tiktok.open.sdk.auth.utils.PKCEUtils
import java.lang.ref.WeakReference

class TikTokLoginManager(private var callback: TikTokLoginCallback?) {
    private var contextRef: WeakReference<Context>? = null
    private var redirectUri = ""

    private fun saveCodeVerifier(context: Context) {
        // Each login overwrites the stored verifier, so a result is paired with the verifier of
        // the latest login.
        val sp = context.getSharedPreferences("TikTok_CODE_VERIFIER", Context.MODE_PRIVATE)
        val editor = sp.edit()
        val codeVerifier = PKCEUtils.generateCodeVerifier()
        editor.putString("TikTok_CODE_VERIFIER", codeVerifier)
        editor.apply()
    }

    private fun loadCodeVerifier(context: Context): String {
        val sp = context.getSharedPreferences("TikTok_CODE_VERIFIER", Context.MODE_PRIVATE)
        return sp.getString("TikTok_CODE_VERIFIER", "").toString()
    }

    fun login(authApi: AuthApi, activity: Activity) {
        redirectUri = "https://" + activity.packageName + ".login"
        Log.d("GSTikTokLoginManager", "redirectUri $redirectUri ")
        AppUtils.initialize(activity)
        saveCodeVerifier(activity)
        val tiktokClientKey = AppUtils.getMetaData(activity, "TikTok_ClientKey")
        // The verifier is read back from preferences, so the request carries exactly the stored
        // value.
        val request = AuthRequest(tiktokClientKey, "user.info.basic", redirectUri, loadCodeVerifier(activity))
        authApi.authorize(request, AuthApi.AuthMethod.TikTokApp)
    }

    fun handleLoginResult(authApi: AuthApi, intent: Intent?) {
        val authResponse = authApi.getAuthResponseFromIntent(intent, redirectUri)
        // A null response produces no callback.
        if (null != authResponse) {
            val authCode = authResponse.authCode
            if (authCode.isNotEmpty()) {
                callback?.onSignInSuccess(
                    "null",
                    "",
                    authCode,
                    loadCodeVerifier(
                        contextRef?.get() ?: GameSdk.getInstance().getContext()
                    ),
                    "27"
                )
            } else {
                // The message source is chosen in order: errorMsg first, then
                // authErrorDescription, otherwise the raw error code and authError.
                val errorMessage: String = if (null != authResponse.errorMsg) {
                    "errorMsg " + authResponse.errorCode + ' ' + authResponse.errorMsg
                } else if (null != authResponse.authErrorDescription) {
                    "authErrorDescription  " + authResponse.authError + ' ' + authResponse.authErrorDescription
                } else {
                    ("error_code_with_error  " + authResponse.errorCode + ' '
                            + authResponse.authError)
                }
                Log.d("GSTikTokLoginManager", errorMessage)
                // Error code -2 is reported as a cancel; any other code with an empty auth code is
                // reported as a failure.
                if (-2 != authResponse.errorCode) {
                    callback?.onSignInFailed("27", errorMessage)
                } else {
                    callback?.onSignInCancelled("27")
                }
            }
        }
    }

    companion object {
    }
}
