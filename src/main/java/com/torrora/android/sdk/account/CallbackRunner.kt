package com.torrora.android.sdk.account

/**
 * Invokes the given callback directly on the calling thread.
 */
object CallbackRunner {
    
    /**
     * Returns only after the callback finishes, and anything it throws reaches the caller.
     */
    fun runCallback(callback: () -> Unit) {
        callback.invoke()
    }
}
