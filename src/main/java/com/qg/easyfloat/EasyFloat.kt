package com.qg.easyfloat

import android.app.Activity
import android.view.MotionEvent
import android.view.View
import com.qg.easyfloat.enums.SidePattern
import com.torrelia.login.FloatWindow
import com.torrelia.login.ViewCallback
import com.torrelia.login.ViewEventsBuilder

/**
 * The float API under the names the account package uses. It runs on the SDK's float engine
 * ([FloatWindow]): one float per tag in the activity's window, dragged and snapped to a side.
 */
object EasyFloat {
    @JvmStatic
    fun with(activity: Activity): Builder = Builder(FloatWindow.with(activity))

    /** Hides the float of [tag]; it stays registered. */
    @JvmStatic
    fun hide(tag: String?) = FloatWindow.hideFloatByTag(tag)

    /** Removes the float of [tag], at once when [immediately], else after its exit animation. */
    @JvmStatic
    @JvmOverloads
    fun dismiss(tag: String?, immediately: Boolean = false) = FloatWindow.dismissFloat(tag, immediately)

    class Builder internal constructor(private val builder: FloatWindow.Builder) {
        fun setSidePattern(sidePattern: SidePattern) = apply { builder.setSidePattern(sidePattern) }
        fun setImmersionStatusBar(immersionStatusBar: Boolean) = apply { builder.setImmersionStatusBar(immersionStatusBar) }
        fun setGravity(gravity: Int, offsetX: Int, offsetY: Int) = apply { builder.setGravity(gravity, offsetX, offsetY) }
        fun setLayout(layoutId: Int, invokeView: ViewCallback) = apply { builder.setLayout(layoutId, invokeView) }
        fun setDragEnable(dragEnable: Boolean) = apply { builder.setDragEnable(dragEnable) }
        fun setTag(tag: String?) = apply { builder.setFloatTag(tag) }
        fun registerCallback(callbacks: Callbacks.() -> Unit) = apply {
            builder.registerCallback { Callbacks(this).callbacks() }
        }
        fun show() = builder.show()
    }

    /** createResult: the float was added (or why not); show: made visible; dragEnd: dropped. */
    class Callbacks internal constructor(private val events: ViewEventsBuilder.Callbacks) {
        fun createResult(action: (Boolean, String?, View?) -> Unit) = events.setCreateResult(action)
        fun show(action: (View) -> Unit) = events.setShow(action)
        fun touchEvent(action: (View, MotionEvent) -> Unit) = events.setTouch(action)
        fun dragEnd(action: (View) -> Unit) = events.setDragEnd(action)
    }
}
