/*
 * Collects optional view event callbacks through a builder lambda: configure creates a fresh
 * Callbacks, runs the lambda on it through its setter methods, and stores the result in config for
 * readers to invoke. The property setters are private, so code outside Callbacks assigns them only
 * through those methods.
 */
package com.torrelia.login

import android.view.MotionEvent
import android.view.View

class ViewEventsBuilder {

    /**
     * Callbacks left unregistered stay null, so readers must null-check them before invoking.
     */
    inner class Callbacks {
        var dragEnd: ((View) -> Unit)? = null
            private set
        var dismiss: (() -> Unit)? = null
            private set
        var show: ((View) -> Unit)? = null
            private set
        var createResult: ((Boolean, String?, View?) -> Unit)? = null
            private set
        var backClick: ((View) -> Unit)? = null
            private set
        var touch: ((View, MotionEvent) -> Unit)? = null
            private set
        var touchUp: ((View, MotionEvent) -> Unit)? = null
            private set

        fun setCreateResult(action: (Boolean, String?, View?) -> Unit) {
            createResult = action
        }

        fun setDragEnd(action: (View) -> Unit) {
            dragEnd = action
        }

        fun setTouch(action: (View, MotionEvent) -> Unit) {
            touch = action
        }

        fun setShow(action: (View) -> Unit) {
            show = action
        }

        /**
         * Despite its name, this only stores the action in backClick and invokes nothing.
         */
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
        // apply runs the builder before the assignment, so a builder that throws leaves any
        // previous config in place.
        this.config = Callbacks().apply(builder)
    }
}
