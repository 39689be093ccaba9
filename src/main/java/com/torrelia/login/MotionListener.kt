/*
 * Callback interface that receives a single MotionEvent per call.
 */
package com.torrelia.login

import android.view.MotionEvent

interface MotionListener {
    fun onMotion(event: MotionEvent)
}
