/*
 * Listener that only logs when a Twitter sign-out is reported.
 */
package com.torrora.android.sdk.account

import android.util.Log

class TwitterLogoutCallback : EmptyEventListener() {
    override fun onSignedOut() {
        Log.d("GSThirdLoginHelper", "twitter logout")
    }
}
