package com.torrelia.login

import android.view.MotionEvent
import android.view.View

class ViewEventsBuilder {

    /**
     * Callbacks left unregistered stay null, so readers must null-check them before invoking.
     */
    inner class Callbacks {
        var shown: ((View) -> Unit)? = null
            private set
        var dismiss: (() -> Unit)? = null
            private set
        var viewClick: ((View) -> Unit)? = null
            private set
        var accountAction: ((Boolean, String?, View?) -> Unit)? = null
            private set
        var backClick: ((View) -> Unit)? = null
            private set
        var touch: ((View, MotionEvent) -> Unit)? = null
            private set
        var touchUp: ((View, MotionEvent) -> Unit)? = null
            private set

        fun setAccountAction(action: (Boolean, String?, View?) -> Unit) {
            accountAction = action
        }

        fun setShown(action: (View) -> Unit) {
            shown = action
        }

        fun setTouch(action: (View, MotionEvent) -> Unit) {
            touch = action
        }

        fun setViewClick(action: (View) -> Unit) {
            viewClick = action
        }

        fun onBackClick(action: (View) -> Unit) {
            backClick = action
        }
    }

    /**
     * Reading this before configure throws UninitializedPropertyAccessException.
     */
    lateinit var config: Callbacks

    /**
     * Each call replaces the previous Callbacks, so earlier registrations are lost.
     */
    fun configure(builder: Callbacks.() -> Unit) {
        this.config = Callbacks().apply(builder)
    }
}
