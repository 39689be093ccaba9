/*
 * Drives a Google sign-in flow for an activity: login first signs out any previous session, then
 * launchSignInIntent starts the sign-in screen with request code 2526. The host activity must
 * forward its results to onActivityResult, which parses them and passes them to
 * handleSignInResult. The listener given at launch is kept in shared state and receives success,
 * cancellation or failure, and a success also stores the account id and ID token in the public
 * fields. A failed or cancelled result triggers a sign-out, and both the sign-in and sign-out
 * paths build their options with the client ID read from app metadata under
 * "google-signin-client_id".
 */
package com.torrora.android.sdk.account

import android.app.Activity
import android.content.Intent
import android.util.Log
import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.auth.api.signin.GoogleSignInResult
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes

object GoogleLoginManager {
    @JvmField
    var userId: String = ""
    @JvmField
    var idToken: String = ""
    /**
     * Listener for the pending sign-in, replaced on each launch and never cleared here, so a
     * result always goes to the most recent listener.
     */
    private var callback: EmptyEventListener? = null

    private fun handleSignInResult(
        activity: Activity,
        result: GoogleSignInResult
    ) {
        Log.d(
            "GSGoogleLoginManager",
            "handleSignInResult: " + result.isSuccess + '/' + result.status.statusCode
        )
        // Snapshot of the listener, so every branch below reports to the same one.
        val cb = callback
        if (result.isSuccess) {
            val acct = result.signInAccount
            if (acct == null) {
                cb?.onSignInFailed("8", "acct is null")
            } else {
                // Both values are asserted non-null, so a missing one throws out of this method
                // before the success callback is reached.
                userId = acct.id!!
                idToken = acct.idToken!!
                // A missing display name is passed as an empty string.
                cb?.onSignInSuccess(userId, acct.displayName ?: "", idToken, "", "8")
            }
        } else {
            // The sign-in cancelled status is reported through onSignInCancelled rather than as an
            // error.
            if (result.status.statusCode == GoogleSignInStatusCodes.SIGN_IN_CANCELLED) {
                cb?.onSignInCancelled("8")
            } else {
                cb?.onSignInFailed("8", "" + result.status)
            }

            // 登录失败，清除关联数据
            signOut(activity, null)
        }
    }

    fun launchSignInIntent(activity: Activity, listener: EmptyEventListener?) {
        callback = listener
        try {
            // Runs before the metadata read below.
            AppVersionProvider.init(activity)

            // Same options as in signOut, so that signOut acts on the client configured here.
            val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestIdToken(
                    AppVersionProvider.getMetaData(
                        activity,
                        "google-signin-client_id"
                    )
                )
                .requestId()
                .build()

            val signInIntent = GoogleSignIn.getClient(activity, gso).getSignInIntent()
            // The request code must match the check in onActivityResult, or the result is ignored.
            activity.startActivityForResult(signInIntent, 2526)
        } catch (e: Exception) {
            e.printStackTrace()
            // Errors are reported to the listener argument directly, and no sign-in screen is
            // shown.
            listener?.onSignInFailed("8", "start signIn Intent exception:" + e.message)
        }
    }

    fun login(activity: Activity, listener: EmptyEventListener?) {
        // 每次都先清除已登录的数据
        signOut(activity, null)
        launchSignInIntent(activity, listener)
    }

    fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
        // Results with other request codes are ignored, so the activity can forward all of its
        // results here.
        if (requestCode == 2526) {
            val cb = callback
            if (data != null) {
                val result = Auth.GoogleSignInApi.getSignInResultFromIntent(data)
                if (result != null) {
                    handleSignInResult(activity, result)
                    return
                } else if (cb != null) {
                    cb.onSignInFailed("8", "getSignInResultFromIntent is null")
                    return
                } else {
                    return
                }
            }
            // Reached only when the result intent is null.
            cb?.onSignInFailed("8", "onActivityResult data is null")
        }
    }

    fun signOut(activity: Activity, listener: EmptyEventListener?) {
        try {
            val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestIdToken(
                    AppVersionProvider.getMetaData(
                        activity,
                        "google-signin-client_id"
                    )
                )
                .requestId()
                .build()

            val googleSignInClient = GoogleSignIn.getClient(activity, gso)
            // The listener is called when the sign-out task finishes, whether it succeeded or not;
            // internal callers pass null, so they get no notice.
            googleSignInClient.signOut().addOnCompleteListener {
                listener?.onSignedOut()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            listener?.onSignInFailed("8", "logout exception:" + e.message)
        }
    }
}
