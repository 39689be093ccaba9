/*
 * Listener that only logs when a Naver sign-out is reported.
 */
package com.torrora.android.sdk.account

import android.util.Log

class NaverLogoutCallback : EmptyEventListener() {
    override fun onSignedOut() {
        Log.d("GSThirdLoginHelper", "naver logout")
    }
}
