/*
 * Lets an EditText inside a floating window take keyboard input. A touch or focus event clears
 * FLAG_NOT_FOCUSABLE on the matching float so the window can hold focus, then asks the input
 * method to show the keyboard. updateWindowFlags puts FLAG_NOT_FOCUSABLE back once typing is done.
 * Both steps look the window up through FloatWindowManager.getFloat by name, and they do nothing
 * to the window when no float matches.
 */
package com.torrelia.login

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

object InputWindowHelper {
    // --- 公共方法 ---

    /**
     * 当输入框获得焦点时，弹出键盘并更新悬浮窗标志
     * @param editText 变为焦点的输入框
     * @param windowName 目标窗口的名称或类名
     */
    @JvmOverloads
    @JvmStatic
    fun showKeyboardOnFocus(editText: EditText, windowName: String? = null) {
        // Setting the flags to FLAG_NOT_TOUCH_MODAL alone drops FLAG_NOT_FOCUSABLE, so the window
        // can hold focus and receive the keyboard.
        FloatWindowManager.getFloat(windowName)?.let { floatView ->
            floatView.layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
            // Changing layoutParams has no effect until the view is laid out again through its
            // WindowManager.
            floatView.windowManager.updateViewLayout(floatView.view, floatView.layoutParams)
        }
        // 延迟 100ms 后弹出键盘
        Handler(Looper.getMainLooper()).postDelayed({
            // Runs on the main thread 100 ms later, after the relayout above has been requested.
            // It runs even if no float was found.
            showSoftInput(editText)
        }, 100)
    }

    /**
     * 隐藏键盘时更新悬浮窗标志
     * @param windowName 目标窗口的名称或类名
     */
    @JvmOverloads
    @JvmStatic
    fun updateWindowFlags(windowName: String? = null): Unit? =
        FloatWindowManager.getFloat(windowName)?.let { floatView ->
            // 重置标志位
            floatView.layoutParams.flags =
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            // With FLAG_NOT_FOCUSABLE back, the window stops taking key input. The function
            // returns null when no float matches windowName.
            floatView.windowManager.updateViewLayout(floatView.view, floatView.layoutParams)
        }

    /**
     * 为输入框设置触摸监听
     * @param editText 输入框
     * @param windowName 目标窗口的名称或类名
     */
    @SuppressLint("ClickableViewAccessibility")
    fun attachTouchListener(editText: EditText, windowName: String?) {
        // Reacts only to ACTION_DOWN, so one tap makes one relayout and one delayed keyboard
        // request.
        editText.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                showKeyboardOnFocus(editText, windowName)
            }
            // Returning false leaves the touch to the EditText itself, so focus and cursor
            // placement still happen.
            false
        }
    }

    // --- 私有方法 ---

    internal fun showSoftInput(editText: EditText) {
        val context = editText.context
        // The service is cast as nullable; if it is absent, nothing is shown. Flags 0 is a plain
        // show request.
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        imm?.showSoftInput(editText, 0)
    }
}
