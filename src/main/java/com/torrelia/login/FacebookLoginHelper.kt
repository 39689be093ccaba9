/*
 * Each instance creates its own CallbackManager and registers it with the shared LoginManager in
 * init. Results are then delivered to whichever callback is set when they arrive. login asks only
 * for public_profile. The host must pass onActivityResult here, because the CallbackManager turns
 * that result into the FacebookCallback calls.
 */
package com.torrelia.login

import android.app.Activity
import android.content.Intent
import android.util.Log
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.Profile
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult

/**
 * Facebook sign-in (openType "6"). The result arrives in the host activity's onActivityResult,
 * which must be forwarded here; the callback then gets onSignInSuccess(userId, name, token, "", "6"),
 * onSignInFailed("6", message) or onSignInCancelled("6"), and onSignedOut() after logout.
 */
class FacebookLoginHelper {
    private var callback: TikTokLoginCallback? = null
    private val callbackManager = CallbackManager.Factory.create()

    init {
        LoginManager.getInstance().registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
            override fun onSuccess(result: LoginResult) {
                val token = result.accessToken
                // The name is read from the current Profile and is empty when no profile is
                // loaded; the fourth argument is always empty.
                callback?.onSignInSuccess(token.userId, Profile.getCurrentProfile()?.name ?: "", token.token, "", "6")
            }

            override fun onCancel() {
                callback?.onSignInCancelled("6")
            }

            override fun onError(error: FacebookException) {
                Log.w("GSFacebookLogin", "login error ${error.message}")
                callback?.onSignInFailed("6", error.message ?: "")
            }
        })
    }

    fun setCallback(callback: TikTokLoginCallback?) {
        this.callback = callback
    }

    fun init(callback: TikTokLoginCallback?) = setCallback(callback)

    fun setListener(callback: TikTokLoginCallback?) = setCallback(callback)

    /**
     * Replaces the same single callback used for sign-in, so whichever setter runs last receives
     * both sign-in and sign-out events.
     */
    fun setLogoutCallback(callback: TikTokLoginCallback?) = setCallback(callback)

    fun login(activity: Activity?) {
        // A null activity is ignored without any callback.
        if (activity == null) return
        LoginManager.getInstance().logInWithReadPermissions(activity, listOf("public_profile"))
    }

    fun start(activity: Activity?) = login(activity)

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        callbackManager.onActivityResult(requestCode, resultCode, data)
    }

    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) =
        onActivityResult(requestCode, resultCode, data)

    fun logout() {
        LoginManager.getInstance().logOut()
        // onSignedOut is called right after logOut, without waiting for any result from Facebook.
        callback?.onSignedOut()
    }
}
