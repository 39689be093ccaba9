/*
 * Listener that only logs when a Facebook sign-out is reported.
 */
package com.torrora.android.sdk.account

import android.util.Log

class FacebookLogoutCallback : EmptyEventListener() {
    override fun onSignedOut() {
        Log.d("GSThirdLoginHelper", "Facebook logout")
    }
}
