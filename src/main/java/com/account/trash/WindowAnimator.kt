/*
 * Contract for building the enter and exit animators of a floating window view from its layout
 * params, window manager and side pattern; implementations may return null.
 */
package com.account.trash

import android.animation.Animator
import android.view.View
import android.view.WindowManager

/**
 * 悬浮窗进入/退出动画
 */
interface WindowAnimator {

    fun createEnterAnimator(view: View, params: WindowManager.LayoutParams, windowManager: WindowManager,
                            sidePattern: SidePattern): Animator?

    fun createExitAnimator(view: View, params: WindowManager.LayoutParams, windowManager: WindowManager,
                           sidePattern: SidePattern): Animator?
}
