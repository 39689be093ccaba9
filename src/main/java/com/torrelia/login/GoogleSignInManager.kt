/*
 * Runs sign-in with the Google Play Services sign-in client. signIn stores the callback in this
 * shared object, builds options that ask for email, account ID and an ID token, and starts the
 * sign-in activity. The ID token uses a client id read from manifest metadata. The host activity
 * must pass its results to onActivityResult, which pulls out the sign-in result and hands it to
 * handleSignInResult. On success, the account id and ID token are kept in the public fields and
 * reported through onSignInSuccess. On failure or cancel, the callback is told and a sign-out runs
 * silently. Each signIn replaces the stored callback, so only the latest caller gets results.
 */
package com.torrelia.login

import android.app.Activity
import android.content.Intent
import android.util.Log
import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.auth.api.signin.GoogleSignInResult
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes
import com.google.android.gms.tasks.Task

object GoogleSignInManager {
    @JvmField
    var userId = ""
    @JvmField
    var idToken = ""

    /**
     * Set by signIn and read when the activity result arrives; signOut takes its own callback
     * parameter and never reads this field.
     */
    private var callback: TikTokLoginCallback? = null

    private fun handleSignInResult(activity: Activity, result: GoogleSignInResult) {
        Log.d(
            "GSGoogleLoginManager",
            "handleSignInResult: " + result.isSuccess + "/" + result.status.statusCode
        )
        if (result.isSuccess) {
            val account: GoogleSignInAccount? = result.signInAccount
            if (account == null) {
                callback?.onSignInFailed("8", "acct is null")
                return
            }

            // Both fields are written before the callback runs, so a listener can also read them
            // from this object.
            this.userId = account.id!!
            this.idToken = account.idToken!!
            if (callback != null) {
                callback!!.onSignInSuccess(
                    this.userId,
                    if (account.getDisplayName() == null) "" else account.getDisplayName(),
                    this.idToken, "", "8"
                )
            }
        } else {
            // A user cancel is reported through onSignInCancelled, and any other failure passes the
            // status text to onSignInFailed.
            if (result.status.statusCode == GoogleSignInStatusCodes.SIGN_IN_CANCELLED) {
                if (callback != null) {
                    callback!!.onSignInCancelled("8")
                }
            } else {
                if (callback != null) callback!!.onSignInFailed("8", "" + result.status)
            }


            // Signs out after any failure. The null callback means onSignedOut is not
            // called here.
            signOut(activity, null)
        }
    }

    /**
     * The task is ignored, so onSignedOut runs whether the sign-out succeeded or failed.
     */
    private fun onSignOutComplete(callback: TikTokLoginCallback?, task: Task<Void?>?) {
        if (callback != null) {
            callback.onSignedOut()
        }
    }

    fun signIn(activity: Activity, callback: TikTokLoginCallback?) {
        // Stored before anything that can throw, so a later onActivityResult can reach it; the
        // catch block reports to the parameter, which is this same object.
        GoogleSignInManager.callback = callback

        try {
            // If this check or reading the client id throws, no intent starts and the error goes
            // to onSignInFailed.
            ManifestMetaReader.ensurePlayServices(activity)
            val gso =
                GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestEmail()
                    .requestIdToken(
                        ManifestMetaReader.readMetaData(
                            activity,
                            "google-signin-client_id"
                        )
                    )
                    .requestId()
                    .build()
            val mGoogleSignInClient = GoogleSignIn.getClient(activity, gso)

            val signInIntent = mGoogleSignInClient.signInIntent
            // Request code 2526 must match the check in onActivityResult, which ignores results
            // with any other code.
            activity.startActivityForResult(signInIntent, 2526)
        } catch (e: Exception) {
            e.printStackTrace()
            if (callback != null) callback.onSignInFailed(
                "8",
                "start signIn Intent exception:" + e.message
            )
        }
    }

    fun signOutThenSignIn(activity: Activity, callback: TikTokLoginCallback?) {
        // signOut only registers a completion listener, so signIn starts before the sign-out task
        // is known to have finished; the null callback means no onSignedOut call.
        signOut(activity, null)
        signIn(activity, callback)
    }

    /**
     * Must be called from the host activity's onActivityResult; a null intent or a null extracted
     * result is reported through onSignInFailed instead of reaching handleSignInResult.
     */
    fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 2526) {
            if (data != null) {
                val result: GoogleSignInResult? =
                    Auth.GoogleSignInApi.getSignInResultFromIntent(data)

                if (result != null) {
                    handleSignInResult(activity, result)
                } else {
                    if (callback != null) callback!!.onSignInFailed(
                        "8",
                        "getSignInResultFromIntent is null"
                    )
                }
            } else {
                if (callback != null) callback!!.onSignInFailed("8", "onActivityResult data is null")
            }
        }
    }

    /**
     * Builds the same options as signIn. If a callback is given, it gets onSignedOut when the task
     * completes, or onSignInFailed if reading metadata or building the client throws.
     */
    fun signOut(activity: Activity, callback: TikTokLoginCallback?) {
        try {
            // Configure sign-in to request the user's ID, email address, and basic
            // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
            val gso =
                GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestEmail()
                    .requestIdToken(
                        ManifestMetaReader.readMetaData(
                            activity,
                            "google-signin-client_id"
                        )
                    )
                    .requestId()
                    .build()


            // Build a GoogleSignInClient with the options specified by gso.
            val mGoogleSignInClient = GoogleSignIn.getClient(activity, gso)
            mGoogleSignInClient.signOut().addOnCompleteListener { task -> onSignOutComplete(callback, task) }
        } catch (e: Exception) {
            e.printStackTrace()
            if (callback != null) callback.onSignInFailed("8", "logout exception:" + e.message)
        }
    }
}
