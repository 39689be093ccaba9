/*
 * Holds a single callback, set through setCallback, setListener or init. login starts Firebase's
 * Apple provider flow on the given activity and reports to whichever callback is set when the
 * result arrives.
 */
package com.torrelia.login

import android.app.Activity
import android.util.Log
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuthException
import com.google.firebase.auth.OAuthCredential
import com.google.firebase.auth.OAuthProvider

/**
 * Sign in with Apple (openType "16") through Firebase Authentication's web flow. The callback
 * gets onSignInSuccess(uid, name, idToken, "", "16"), onSignInFailed("16", message) or
 * onSignInCancelled("16") when the user closed the page.
 */
class AppleLoginHelper {
    private var callback: TikTokLoginCallback? = null

    fun setCallback(callback: TikTokLoginCallback?) {
        this.callback = callback
    }

    fun setListener(callback: TikTokLoginCallback?) = setCallback(callback)

    fun init(callback: TikTokLoginCallback?) = setCallback(callback)

    fun login(activity: Activity?) {
        // A null activity returns without any callback.
        if (activity == null) return
        FirebaseAuth.getInstance()
            .startActivityForSignInWithProvider(activity, OAuthProvider.newBuilder("apple.com").build())
            .addOnSuccessListener { result ->
                val user = result.user
                // The ID token comes from the OAuth credential; if that credential is missing or
                // not OAuth, an empty string is sent.
                val idToken = (result.credential as? OAuthCredential)?.idToken ?: ""
                // Missing user fields become empty strings, and the fourth argument is always
                // empty.
                callback?.onSignInSuccess(user?.uid ?: "", user?.displayName ?: "", idToken, "", "16")
            }
            .addOnFailureListener { e ->
                Log.w("GSAppleLogin", "login error ${e.message}")
                // A closed web page arrives as this Firebase error code and is reported as a
                // cancel; every other failure goes to onSignInFailed.
                if (e is FirebaseAuthException && e.errorCode == "ERROR_WEB_CONTEXT_CANCELED") {
                    callback?.onSignInCancelled("16")
                } else {
                    callback?.onSignInFailed("16", e.message ?: "")
                }
            }
    }

    fun start(activity: Activity?) = login(activity)
}
