package com.account.trash

import android.view.View

/** The callbacks of one float, set through [FloatWindow.FloatBuilder.configure]. */
class FloatConfigBuilder {
    class Callbacks {
        /** The float was created (true) or why not (false, message). */
        var onResult: ((Boolean, String?, View?) -> Unit)? = null
    }

    var callbacks: Callbacks? = null
        private set

    fun registerCallback(builder: Callbacks.() -> Unit) {
        callbacks = Callbacks().apply(builder)
    }
}
