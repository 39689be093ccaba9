/*
 * create must run first: it adds the window and sets the lateinit windowManager, layoutParams and
 * view that every later touch, snap, dismiss or visibility call uses. Touches reach onTouch
 * through the frame's listener, which moves the window by raw-coordinate deltas and writes
 * isTouchConsumed into the shared FloatParams, so the frame knows a drag is under way.
 * WindowAnimator supplies the enter and exit slides. The enter slide starts once the frame reports
 * layout complete.
 */
package com.torrelia.login

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.graphics.PixelFormat
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewTreeObserver
import android.view.WindowManager
import com.qg.easyfloat.widget.ParentFrameLayout

/**
 * One float: its layout inflated into a [ParentFrameLayout] and added to the activity's window
 * (an application window on the activity's token) with its top-left corner at the configured
 * offset, sliding in from the side. When drag is enabled a drag moves it, and on release it is
 * snapped to a side per [FloatParams.sidePattern]; once the window has moved, the drag-end
 * callback (`dragEnd`) gets the view.
 */
class FloatView(private val context: Context, val config: FloatParams) {

    /**
     * Tells the caller of create whether the window was added; it runs before the float's own
     * creation callbacks.
     */
    interface FloatViewCallback {
        fun onResult(isSuccessful: Boolean)
    }

    lateinit var windowManager: WindowManager
    lateinit var layoutParams: WindowManager.LayoutParams
    lateinit var view: View

    private var lastX = 0f
    private var lastY = 0f
    /**
     * Minimum move in px before a gesture counts as a drag; onTouch compares its square with the
     * squared distance.
     */
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    /** Creates the float and tells [callback], then the float's own callbacks, whether it was added. */
    fun create(callback: FloatViewCallback) {
        // A RuntimeException while adding the window (for example a bad window token) is reported,
        // and failure callbacks get a null view instead of the exception propagating.
        try {
            createWindow()
        } catch (e: RuntimeException) {
            val msg = "Window exception. ${e.message}"
            ErrorReporter.report(msg)
            callback.onResult(false)
            config.viewListener?.onCreated(false, msg, null)
            config.viewEvents?.config?.createResult?.invoke(false, msg, null)
            return
        }
        callback.onResult(true)
        config.viewListener?.onCreated(true, null, view)
        config.viewEvents?.config?.createResult?.invoke(true, null, view)
    }

    private fun createWindow() {
        windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        layoutParams = WindowManager.LayoutParams().apply {
            type = WindowManager.LayoutParams.TYPE_APPLICATION
            format = PixelFormat.RGBA_8888
            // NOT_TOUCH_MODAL lets touches outside the float reach the activity; NOT_FOCUSABLE
            // leaves key input with the activity.
            flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            if (config.immersionStatusBar) flags = flags or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
            width = WindowManager.LayoutParams.WRAP_CONTENT
            height = WindowManager.LayoutParams.WRAP_CONTENT
            // With START|TOP, x and y are px from the top-left, which the 0..max clamping in
            // snapToSide relies on.
            gravity = Gravity.START or Gravity.TOP
            x = config.offset.first
            y = config.offset.second
        }
        val frame = ParentFrameLayout(context, config)
        // The frame is passed as parent only for layout params, and addView attaches the view;
        // with no layoutId, viewCallback gets the empty frame.
        val content = config.layoutId?.let { LayoutInflater.from(context).inflate(it, frame, false).also(frame::addView) }
        config.viewCallback?.onViewBound(content ?: frame)
        frame.touchListener = object : MotionListener {
            override fun onMotion(event: MotionEvent) = onTouch(event)
        }
        frame.layoutListener = object : ParentFrameLayout.LayoutListener {
            override fun onLayoutComplete() {
                // The slide needs the measured size, so it waits for layout; a null animator means
                // no slide.
                WindowAnimator(frame, layoutParams, windowManager, config).createShowAnimator()?.start()
            }
        }
        view = frame
        windowManager.addView(frame, layoutParams)
    }

    private fun onTouch(event: MotionEvent) {
        // Listeners see every event, even when dragging is disabled.
        config.viewListener?.onTouch(view, event)
        config.viewEvents?.config?.touch?.invoke(view, event)
        if (!config.dragEnable) return
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                config.isTouchConsumed = false
                lastX = event.rawX
                lastY = event.rawY
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = event.rawX - lastX
                val dy = event.rawY - lastY
                // Below the touch slop it is still a tap for the icon's click listener.
                if (!config.isTouchConsumed && dx * dx + dy * dy < touchSlop * touchSlop) return
                config.isTouchConsumed = true
                lastX = event.rawX
                lastY = event.rawY
                layoutParams.x += dx.toInt()
                layoutParams.y += dy.toInt()
                windowManager.updateViewLayout(view, layoutParams)
                config.viewListener?.onDrag(view, event)
            }
            // A release without a drag leaves the position as it is and fires no dragEnd.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> if (config.isTouchConsumed) snapToSide()
        }
    }

    private fun snapToSide() {
        // coerceAtLeast(0) keeps the range valid for a float wider than the screen, which then
        // pins at 0.
        val maxX = (ScreenUtils.getScreenWidth(context) - view.width).coerceAtLeast(0)
        val maxY = (ScreenUtils.getScreenHeight(context) - view.height).coerceAtLeast(0)
        layoutParams.x = layoutParams.x.coerceIn(0, maxX)
        layoutParams.y = layoutParams.y.coerceIn(0, maxY)
        when (config.sidePattern) {
            SidePattern.LEFT, SidePattern.RESULT_LEFT -> layoutParams.x = 0
            SidePattern.RIGHT, SidePattern.RESULT_RIGHT -> layoutParams.x = maxX
            SidePattern.TOP, SidePattern.RESULT_TOP -> layoutParams.y = 0
            SidePattern.BOTTOM, SidePattern.RESULT_BOTTOM -> layoutParams.y = maxY
            // Example: screen width 1080 and view width 200 give maxX 880; x=300 snaps to 0 (300 <
            // 580), and x=500 snaps to 880.
            SidePattern.AUTO_HORIZONTAL, SidePattern.RESULT_HORIZONTAL ->
                layoutParams.x = if (layoutParams.x < maxX - layoutParams.x) 0 else maxX
            SidePattern.AUTO_VERTICAL, SidePattern.RESULT_VERTICAL ->
                layoutParams.y = if (layoutParams.y < maxY - layoutParams.y) 0 else maxY
            // DEFAULT only keeps the clamped position.
            SidePattern.DEFAULT -> {}
        }
        // The window's screen position is updated on its next traversal; report the drop then.
        view.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                view.viewTreeObserver.removeOnPreDrawListener(this)
                config.viewEvents?.config?.dragEnd?.invoke(view)
                return true
            }
        })
        windowManager.updateViewLayout(view, layoutParams)
    }

    fun dismiss() = dismiss(false)

    /** Removes the float: at once when [force], else after its exit slide. */
    fun dismiss(force: Boolean) {
        // Unregistered first, so the tag is already free while the exit slide runs.
        FloatWindowManager.remove(config.tag)
        val exit = if (force) null else WindowAnimator(view, layoutParams, windowManager, config).createHideAnimator()
        if (exit == null) {
            windowManager.removeViewImmediate(view)
            return
        }
        exit.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) = windowManager.removeViewImmediate(view)
        })
        exit.start()
    }

    /**
     * needShow is the intent that FloatParams.isShow reports; the show callback fires only for
     * VISIBLE.
     */
    fun setVisibility(visibility: Int, needShow: Boolean) {
        config.needShow = needShow
        view.visibility = visibility
        if (visibility == View.VISIBLE) config.viewEvents?.config?.show?.invoke(view)
    }
}
