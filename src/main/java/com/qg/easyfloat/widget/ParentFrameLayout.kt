/*
 * Serves as the root container of a floating window, with its behaviour driven by the shared
 * FloatParams config. Touch events that reach either the intercept stage or this layout's own
 * touch stage are first handed to touchListener, and config.isTouchConsumed decides whether this
 * layout keeps the gesture. layoutListener is told once, after the first layout pass. Detaching
 * from the window fires the config's close and dismiss callbacks. When
 * config.isKeyboardBackEnabled is set, a back-key press hides the soft keyboard before the input
 * method sees it.
 */
package com.qg.easyfloat.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import com.torrelia.login.FloatParams
import com.torrelia.login.InputWindowHelper
import com.torrelia.login.MotionEventListener

@SuppressLint("ViewConstructor")
internal class ParentFrameLayout(
    context: Context,
    private val config: FloatParams,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    var touchListener: MotionEventListener? = null
    var layoutListener: LayoutListener? = null

    /**
     * Guards onLayoutComplete so it runs only on the first layout; later passes do not call it
     * again, even when the bounds change.
     */
    private var laidOut = false

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (!laidOut) {
            laidOut = true
            layoutListener?.onLayoutComplete()
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        touchListener?.let {
            ev?.let { e -> it.onMotion(e) }
        }
        // Returning true here takes the gesture away from child views, so with isTouchConsumed set
        // the children never receive it.
        return config.isTouchConsumed || super.onInterceptTouchEvent(ev)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        touchListener?.let {
            ev?.let { e -> it.onMotion(e) }
        }
        return config.isTouchConsumed || super.onTouchEvent(ev)
    }

    override fun dispatchKeyEventPreIme(event: KeyEvent?): Boolean {
        // On back-key down the soft input for this window is hidden, and the event is still passed
        // on, so back is not consumed here.
        if (config.isKeyboardBackEnabled) {
            event?.let {
                if (it.action == KeyEvent.ACTION_DOWN && it.keyCode == KeyEvent.KEYCODE_BACK) {
                    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
                        ?.hideSoftInputFromWindow(windowToken, 0)
                }
            }
        }
        return super.dispatchKeyEventPreIme(event)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        config.viewListener?.onClose()
        config.viewEvents?.config?.dismiss?.invoke()
    }

    interface LayoutListener {
        fun onLayoutComplete()
    }
}
