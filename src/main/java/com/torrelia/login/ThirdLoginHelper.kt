/*
 * Signs the user out of the third-party account that matches a login type code. Each provider code
 * creates or calls that provider's helper with a NoOpTracker whose signed-out callback only logs.
 * Code 32 clears all WebView cookies instead, code 33 only logs, and an unknown code does nothing.
 * Any Exception thrown along the way is logged as a warning and not rethrown, so callers get no
 * signal that the sign-out failed.
 */
package com.torrelia.login

import android.app.Activity
import android.util.Log
import android.webkit.CookieManager

object ThirdLoginHelper {

    fun logout(activity: Activity, openType: String) {
        try {
            Log.d("GSThirdLoginHelper", "thirdLogout openType $openType")
            // openType is compared as a string, so a code must be passed as its decimal text, such
            // as "6".
            when (openType) {
                // facebook
                "6" -> {
                    FacebookLoginHelper().apply {
                        // The helper is set up inside apply, so its logout callback is in place
                        // before logout() runs on the same instance.
                        setLogoutCallback(object : NoOpTracker() {
                            override fun onSignedOut() {
                                Log.d("GSThirdLoginHelper", "Facebook logout")
                            }
                        })
                    }.logout()
                }
                // google
                "8" -> GoogleSignInManager.signOut(activity, object : NoOpTracker() {
                    override fun onSignedOut() {
                        Log.d("GSThirdLoginHelper", "google logout")
                    }
                })
                // naver
                "9" -> {
                    NaverLogin().apply {
                        setLogoutCallback(object : NoOpTracker() {
                            override fun onSignedOut() {
                                Log.d("GSThirdLoginHelper", "naver logout")
                            }
                        })
                    }.logout(activity)
                }
                // twitter
                "10" -> {
                    TwitterLoginHelper().apply {
                        setLogoutCallback(object : NoOpTracker() {
                            override fun onSignedOut() {
                                Log.d("GSThirdLoginHelper", "twitter logout")
                            }
                        })
                    }.logout()
                }
                // line
                "11" -> {
                    LineLoginHelper().apply {
                        setLogoutCallback(object : NoOpTracker() {
                            override fun onSignedOut() {
                                Log.d("GSThirdLoginHelper", "line logout")
                            }
                        })
                    }.logout()
                }
                // qoo
                "24" -> QooAppLoginManager.logout(activity, object : NoOpTracker() {
                    override fun onSignedOut() {
                        Log.d("GSThirdLoginHelper", "qoo logout")
                    }
                })
                // web login: clear cookies
                "32" -> {
                    CookieManager.getInstance().run {
                        // Passing null means no callback for the asynchronous removal; flush then
                        // writes the cookie store to persistent storage.
                        removeAllCookies(null)
                        flush()
                    }
                }
                // epic
                "33" -> {
                    Log.d("GSThirdLoginHelper", "epic logout")
                }
            }
        } catch (throwable: Exception) {
            Log.w("GSThirdLoginHelper", "logout exception ${throwable.message}")
        }
    }
}
