/*
 * Sets up the Kakao SDK from the KAKAO_APPKEY manifest value and signs in through the KakaoTalk
 * app when it is available, or through a Kakao account login otherwise. Both routes hand the
 * outcome to the same listener, tagged "31": cancellation, failure or success with the access
 * token. init has to run with a non-empty key before login, because login calls UserApiClient
 * directly.
 */
package com.torrelia.login

import android.content.Context
import android.util.Log
import com.kakao.sdk.common.KakaoSdk
import com.kakao.sdk.common.model.ClientError
import com.kakao.sdk.common.model.ClientErrorCause
import com.kakao.sdk.common.util.Utility
import com.kakao.sdk.user.UserApiClient

/**
 * KakaoLoginManager — KakaoTalk SDK lifecycle (manifest: `KAKAO_APPKEY`).
 */
object KakaoLoginManager {

    fun init(context: Context) {
        // The manifest value is read before the class check, but it is used only when the SDK
        // class is present.
        val appKey = ManifestMetaReader.readMetaData(context, "KAKAO_APPKEY")
        try {
            // If the Kakao classes are not on the classpath, init returns quietly and the SDK
            // stays uninitialized.
            Class.forName("com.kakao.sdk.common.KakaoSdk")
        } catch (e: Exception) {
            return
        }
        // A missing or empty key skips initialization without logging anything.
        if (!appKey.isNullOrEmpty()) {
            KakaoSdk.init(context, appKey)
            val keyHash = Utility.getKeyHash(context)
            Log.d("KaKaoLogin", "keyHash:$keyHash")
        }
    }

    fun login(context: Context, listener: TikTokLoginCallback) {
        // This choice is made once per call: the KakaoTalk app route when it is available, the
        // account route otherwise. Both handlers behave the same way.
        if (UserApiClient.instance.isKakaoTalkLoginAvailable(context)) {
            UserApiClient.instance.loginWithKakaoTalk(context) { t, e ->
                if (e != null) {
                    // Only a ClientError with cause Cancelled counts as a cancel. Any other error
                    // goes to onSignInFailed with its message, which may be null.
                    if (e is ClientError && e.reason == ClientErrorCause.Cancelled) {
                        Log.e("GSKaKaoLoginImpl", "Login cancel.")
                        listener.onSignInCancelled("31")
                    } else {
                        Log.e("GSKaKaoLoginImpl", "Login failed.", e)
                        listener.onSignInFailed("31", e.message)
                    }
                } else if (t != null) {
                    Log.i("GSKaKaoLoginImpl", "Login succeeded.")
                    // The only value taken from the result is accessToken. All other arguments are
                    // fixed literals.
                    listener.onSignInSuccess("null", "", t.accessToken, "", "31")
                }
            }
        } else {
            // Mirrors the KakaoTalk branch above, with the same cancel, failure and success
            // mapping.
            UserApiClient.instance.loginWithKakaoAccount(context) { t, e ->
                if (e != null) {
                    if (e is ClientError && e.reason == ClientErrorCause.Cancelled) {
                        Log.e("GSKaKaoLoginImpl", "Login cancel.")
                        listener.onSignInCancelled("31")
                    } else {
                        Log.e("GSKaKaoLoginImpl", "Login failed.", e)
                        listener.onSignInFailed("31", e.message)
                    }
                } else if (t != null) {
                    Log.i("GSKaKaoLoginImpl", "Login succeeded.")
                    listener.onSignInSuccess("null", "", t.accessToken, "", "31")
                }
            }
        }
    }
}
