package com.torrelia.login

import android.util.Log

/** Logs what went wrong with a float. */
object ErrorReporter {
    private const val TAG = "GSFloatWindow"

    @JvmStatic
    fun report(msg: String) {
        Log.e(TAG, msg)
    }

    @JvmStatic
    fun log(msg: String) = report(msg)
}
