/*
 * Callbacks a banner reports to its host: creation outcome, closing, clicks, attach and detach,
 * and touch start and end.
 */
package com.account.trash

import android.view.MotionEvent
import android.view.View

interface BannerViewListener {
    fun onClose()
    fun onResult(isCreated: Boolean, msg: String?, view: View?)
    fun onViewClicked(view: View)
    fun onViewAttached(view: View)
    fun onViewDetached(view: View)
    fun onTouchStart(view: View, event: MotionEvent)
    fun onTouchEnd(view: View, event: MotionEvent)
}
