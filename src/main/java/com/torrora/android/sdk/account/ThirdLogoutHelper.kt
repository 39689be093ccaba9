/*
 * Signs the user out of the third-party provider named by an openType code string. Each code is
 * sent to that provider's logout helper along with a callback that only logs the sign-out. Code 32
 * clears all WebView cookies instead, and code 33 only logs. Exceptions thrown by a provider call
 * are caught and logged rather than passed to the caller.
 */
package com.torrora.android.sdk.account

import android.app.Activity
import android.util.Log
import android.webkit.CookieManager

object ThirdLogoutHelper {

    fun logout(activity: Activity, openType: String) {
        try {
            Log.d("GSThirdLoginHelper", "thirdLogout openType $openType")
            // There is no else branch, so an unknown openType such as "7" does nothing beyond the
            // log line above.
            when (openType) {
                "6" -> {
                    // facebook
                    FacebookHelper().run {
                        // The callback is set before logout so that the sign-out event has a
                        // listener to reach.
                        setCallback(FacebookLogoutCallback())
                        logout()
                    }
                }
                "8" -> {
                    // google
                    GoogleLoginManager.signOut(activity, GoogleLogoutCallback())
                }
                "9" -> {
                    // naver
                    NaverLogout().apply {
                        setCallback(NaverLogoutCallback())
                        logout(activity)
                    }
                }
                "10" -> {
                    // twitter
                    TwitterLogout().apply {
                        setCallback(TwitterLogoutCallback())
                        logout()
                    }
                }
                "11" -> {
                    // line
                    LineLogout().apply {
                        setCallback(LineLogoutCallback())
                        logout()
                    }
                }
                "24" -> {
                    // qoo
                    LoginManager.logout(activity, QooLogoutCallback())
                }
                "32" -> {
                    CookieManager.getInstance().run {
                        // Cookies are removed without a completion callback, and flush then writes
                        // the cookie store's current state to persistent storage.
                        removeAllCookies(null);
                        flush()
                    }
                }
                "33" -> {
                    Log.d("GSThirdLoginHelper", "epic logout")
                }
            }
        } catch (e : Exception) {
            Log.w("GSThirdLoginHelper", "logout exception ${e.message}")
        }
    }
}
