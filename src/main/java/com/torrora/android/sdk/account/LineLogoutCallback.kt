/*
 * Listener that only logs when a Line sign-out is reported.
 */
package com.torrora.android.sdk.account

import android.util.Log

class LineLogoutCallback : EmptyEventListener() {
    override fun onSignedOut() {
        Log.d("GSThirdLoginHelper", "line logout")
    }
}
