/*
 * Listener that only logs when a qoo sign-out is reported.
 */
package com.torrora.android.sdk.account

import android.util.Log

class QooLogoutCallback : EmptyEventListener() {
    override fun onSignedOut() {
        Log.d("GSThirdLoginHelper", "qoo logout")
    }
}
