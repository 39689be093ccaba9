package com.torrelia.login

import android.view.MotionEvent
import android.view.View

/**
 * Callbacks for the float window lifecycle.
 *
 * @see FloatWindow.Builder
 */
interface FloatViewListener {
    /**
     * Reports the result of creating the float view.
     *
     * @param isCreated `true` when the view was successfully created
     * @param msg Optional message, such as the error reason on failure
     * @param view The float view, or `null` on failure
     */
    fun onCreated(
        isCreated: Boolean,
        msg: String?,
        view: View?
    )

    /**
     * Float view has been added to the window.
     *
     * @param view The float view that was attached
     */
    fun onAttached(view: View)

    /**
     * Float view has been removed from the window.
     *
     * @param view The float view that was detached
     */
    fun onDetached(view: View)

    /**
     * The float window is being closed.
     */
    fun onClose()

    /**
     * A touch event occurred on the float view.
     *
     * @param view The float view receiving the touch
     * @param event The raw [MotionEvent]
     */
    fun onTouch(
        view: View,
        event: MotionEvent
    )

    /**
     * The float view was dragged.
     *
     * @param view The float view being dragged
     * @param event The raw [MotionEvent] during the drag
     */
    fun onDrag(
        view: View,
        event: MotionEvent
    )

    /**
     * The float view was clicked.
     *
     * @param view The float view that was clicked
     */
    fun onClick(view: View)
}
