/*
 * Wraps the LINE SDK sign-in flow. login reads the channel id from the manifest and starts the
 * LINE intent under REQUEST_CODE. The host then passes the activity result to onActivityResult or
 * handleActivityResult, which maps the response code to a single callback method. setup, init,
 * setCallback and setLogoutCallback all replace the same one callback field, so the last call
 * wins. logout builds its own client from the SDK context, so it needs no activity.
 */
package com.torrelia.login

import android.app.Activity
import android.content.Intent
import com.linecorp.linesdk.LineApiResponseCode
import com.linecorp.linesdk.api.LineApiClientBuilder
import com.linecorp.linesdk.auth.LineLoginApi
import com.torrora.android.sdk.GameSdk

/**
 * LINE sign-in (openType "11"), channel id from the meta-data "LINE_CHANNEL_ID". The result
 * arrives in the host activity's onActivityResult, which must be forwarded here; the callback
 * then gets onSignInSuccess(userId, displayName, accessToken, "", "11"), onSignInFailed("11", message)
 * or onSignInCancelled("11"), and onSignedOut() after logout.
 */
class LineLoginHelper {
    private var callback: TikTokLoginCallback? = null

    fun setup(activity: Activity, callback: TikTokLoginCallback?) = setCallback(callback)

    fun init(activity: Activity, callback: TikTokLoginCallback?) = setCallback(callback)

    fun setCallback(callback: TikTokLoginCallback?) {
        this.callback = callback
    }

    fun setLogoutCallback(callback: TikTokLoginCallback?) = setCallback(callback)

    fun login(activity: Activity?) {
        if (activity == null) return
        val channelId = ManifestMetaReader.getMetaString(activity, "LINE_CHANNEL_ID")
        activity.startActivityForResult(LineLoginApi.getLoginIntent(activity, channelId), REQUEST_CODE)
    }

    fun signIn(activity: Activity?) = login(activity)

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results with any other request code return at once, so the host can forward every result
        // here.
        if (requestCode != REQUEST_CODE) return
        // A cancelled result is reported before the intent is parsed, so data may be null on this
        // path.
        if (resultCode == Activity.RESULT_CANCELED) {
            callback?.onSignInCancelled("11")
            return
        }
        val result = LineLoginApi.getLoginResultFromIntent(data)
        when (result.responseCode) {
            LineApiResponseCode.SUCCESS -> callback?.onSignInSuccess(
                result.lineProfile.userId, result.lineProfile.displayName ?: "",
                result.lineCredential.accessToken.tokenString, "", "11"
            )
            LineApiResponseCode.CANCEL -> callback?.onSignInCancelled("11")
            else -> callback?.onSignInFailed("11", "LINE login failed: ${result.responseCode}")
        }
    }

    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) =
        onActivityResult(requestCode, resultCode, data)

    fun logout() {
        val context = GameSdk.getInstance().context
        // onSignedOut fires after logout returns, without checking the logout response.
        LineApiClientBuilder(context, ManifestMetaReader.getMetaString(context, "LINE_CHANNEL_ID")).build().logout()
        callback?.onSignedOut()
    }

    companion object {
        const val REQUEST_CODE = 1001
    }
}
