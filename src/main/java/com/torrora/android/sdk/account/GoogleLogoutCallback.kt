/*
 * Listener that only logs when a Google sign-out is reported.
 */
package com.torrora.android.sdk.account

import android.util.Log

class GoogleLogoutCallback : EmptyEventListener() {
    override fun onSignedOut() {
        Log.d("GSThirdLoginHelper", "google logout")
    }
}
