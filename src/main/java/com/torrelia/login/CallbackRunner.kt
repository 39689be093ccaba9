/*
 * Calls the given no-argument function right away on the caller's thread and returns once it
 * returns.
 */
package com.torrelia.login

object CallbackRunner {
    fun runCallback(callback: () -> Unit) {
        callback()
    }
}
