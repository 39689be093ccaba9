/*
 * Keeps the current callback and the auth client of the sign-in in progress. init stores the
 * callback after Twitter.initialize, login starts a fresh client, and onActivityResult lets that
 * client finish. setup, setLogoutCallback, signIn and handleActivityResult only forward to init,
 * setCallback, login and onActivityResult.
 */
package com.torrelia.login

import android.app.Activity
import android.content.Intent
import android.util.Log
import com.torrora.android.sdk.GameSdk
import com.twitter.sdk.android.core.Callback
import com.twitter.sdk.android.core.Result
import com.twitter.sdk.android.core.Twitter
import com.twitter.sdk.android.core.TwitterCore
import com.twitter.sdk.android.core.TwitterException
import com.twitter.sdk.android.core.TwitterSession
import com.twitter.sdk.android.core.identity.TwitterAuthClient

/**
 * Twitter/X sign-in (openType "10") through Twitter Kit. The result arrives in the host activity's
 * onActivityResult, which must be forwarded here; the callback then gets onSignInSuccess(userId,
 * userName, token, secret, "10"), onSignInFailed("10", message) or onSignInCancelled("10") when the
 * screen was closed, and onSignedOut() after logout.
 */
class TwitterLoginHelper {
    private var callback: TikTokLoginCallback? = null
    /**
     * Replaced on each login and cleared on cancel; while it is null, onActivityResult does
     * nothing.
     */
    private var authClient: TwitterAuthClient? = null

    fun init(activity: Activity, callback: TikTokLoginCallback?) {
        Twitter.initialize(activity)
        setCallback(callback)
    }

    fun setup(activity: Activity, callback: TikTokLoginCallback?) = init(activity, callback)

    fun setCallback(callback: TikTokLoginCallback?) {
        this.callback = callback
    }

    fun setLogoutCallback(callback: TikTokLoginCallback?) = setCallback(callback)

    fun login(activity: Activity?) {
        if (activity == null) return
        val client = TwitterAuthClient()
        authClient = client
        client.authorize(activity, object : Callback<TwitterSession>() {
            override fun success(result: Result<TwitterSession>) {
                val session = result.data
                // The numeric user id is sent as text, and a null user name is sent as the empty
                // string.
                callback?.onSignInSuccess(
                    session.userId.toString(), session.userName ?: "",
                    session.authToken.token, session.authToken.secret, "10"
                )
            }

            override fun failure(exception: TwitterException) {
                Log.w("GSTwitterLogin", "login error ${exception.message}")
                callback?.onSignInFailed("10", exception.message ?: "")
            }
        })
    }

    fun signIn(activity: Activity?) = login(activity)

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val client = authClient ?: return
        // A cancel of this client's own request is answered here without being passed to the
        // client. Results with any other request code or result code are forwarded.
        if (requestCode == client.requestCode && resultCode == Activity.RESULT_CANCELED) {
            authClient = null
            callback?.onSignInCancelled("10")
            return
        }
        client.onActivityResult(requestCode, resultCode, data)
    }

    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) =
        onActivityResult(requestCode, resultCode, data)

    fun logout() {
        // Initialize runs again so that TwitterCore is ready even if init never ran in this
        // process. It uses the SDK context because no activity is passed in.
        Twitter.initialize(GameSdk.getInstance().context)
        TwitterCore.getInstance().sessionManager.clearActiveSession()
        callback?.onSignedOut()
    }
}
