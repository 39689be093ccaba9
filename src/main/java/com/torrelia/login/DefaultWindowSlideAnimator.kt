/*
 * Builds slide-in and slide-out animations for a floating window that is moved by rewriting its
 * WindowManager.LayoutParams. computeSlideTarget picks an axis and an off-screen target from the
 * side pattern and the window's distance to each screen edge. It returns the target, the current
 * coordinate and the axis. createSlideAnimator orders the first two values by direction into an
 * int ValueAnimator, and on each frame applyAnimatedValue writes the value into params.x or
 * params.y and pushes it with updateViewLayout. The same params object is changed for the whole
 * run, so the window stays at whatever coordinate the animator stops on.
 */
package com.torrelia.login

import android.animation.Animator
import android.animation.ValueAnimator
import android.graphics.Rect
import android.view.View
import android.view.WindowManager

/**
 * 默认的浮窗侧滑动画
 */
open class DefaultWindowSlideAnimator : SidePanelAnimator {

    /**
     * 创建侧滑浮窗进入动画
     */
    override fun createEnterAnimator(view: View, params: WindowManager.LayoutParams,
                                     windowManager: WindowManager, sidePattern: SidePattern): Animator? {
        return createSlideAnimator(view, params, windowManager, sidePattern, false)
    }

    /**
     * 创建侧滑浮窗退出动画
     */
    override fun createExitAnimator(view: View, params: WindowManager.LayoutParams,
                                    windowManager: WindowManager, sidePattern: SidePattern): Animator? {
        return createSlideAnimator(view, params, windowManager, sidePattern, true)
    }

    /**
     * 创建侧滑浮窗动画
     */
    private fun createSlideAnimator(view: View, params: WindowManager.LayoutParams, wm: WindowManager,
                                    pattern: SidePattern, isExit: Boolean): Animator {
        val triple = computeSlideTarget(view, params, wm, pattern)
        // Entering runs from the off-screen target back to the window's current coordinate, and
        // exiting runs from the current coordinate out to the target.
        val start = if (isExit) triple.second else triple.first
        val end = if (isExit) triple.first else triple.second

        return ValueAnimator.ofInt(start, end).apply {
            addUpdateListener { valueAnimator ->
                applyAnimatedValue(triple, params, wm, view, this, valueAnimator)
            }
        }
    }

    /**
     * 确定动画终点
     */
    private fun computeSlideTarget(
        view: View,
        params: WindowManager.LayoutParams,
        wm: WindowManager,
        pattern: SidePattern
    ): Triple<Int, Int, Boolean> {
        val screenRect = Rect().apply {
            wm.defaultDisplay.getRectSize(this)
        }
        // These are the gaps to each edge in pixels. With a 1080-wide screen, params.x 100 and
        // view.right 200, leftDist is 100 and rightDist is 1080 - 300 = 780.
        val leftDist = params.x
        val rightDist = screenRect.right - (params.x + view.right)
        val topDist = params.y
        val bottomDist = screenRect.bottom - (params.y + view.bottom)
        // minH and minV are read only by the else branch, which uses them to choose the axis whose
        // nearer edge is closer.
        val minH = Math.min(leftDist, rightDist)
        val minV = Math.min(topDist, bottomDist)

        val isHorizontal: Boolean
        val original: Int
        val destination: Int
        when (pattern) {
            SidePattern.LEFT, SidePattern.RESULT_LEFT -> {
                isHorizontal = true
                original = params.x
                // Moving x to -view.right puts the window's right edge at the screen's left edge,
                // so the window is fully hidden.
                destination = -view.right
            }
            SidePattern.RIGHT, SidePattern.RESULT_RIGHT -> {
                isHorizontal = true
                original = params.x
                destination = screenRect.right
            }
            SidePattern.TOP, SidePattern.RESULT_TOP -> {
                isHorizontal = false
                original = params.y
                destination = -view.bottom
            }
            SidePattern.BOTTOM, SidePattern.RESULT_BOTTOM -> {
                isHorizontal = false
                original = params.y
                // The bottom target is pushed further down by whatever getStatusBarHeight returns.
                destination = screenRect.bottom + getStatusBarHeight(view, params)
            }
            SidePattern.DEFAULT, SidePattern.AUTO_HORIZONTAL, SidePattern.RESULT_HORIZONTAL -> {
                isHorizontal = true
                original = params.x
                // With leftDist 100 and rightDist 780 the window leaves to the left at
                // -view.right. Equal gaps fall to the else case and send it to screenRect.right.
                if (leftDist < rightDist) {
                    destination = -view.right
                } else {
                    destination = screenRect.right
                }
            }
            SidePattern.AUTO_VERTICAL, SidePattern.RESULT_VERTICAL -> {
                isHorizontal = false
                original = params.y
                if (topDist < bottomDist) {
                    destination = -view.bottom
                } else {
                    destination = screenRect.bottom + getStatusBarHeight(view, params)
                }
            }
            else -> if (minH <= minV) {
                // The remaining patterns pick the axis with the nearer edge and choose horizontal
                // on a tie. For example, minH 100 and minV 40 choose vertical.
                isHorizontal = true
                original = params.x
                if (leftDist < rightDist) {
                    destination = -view.right
                } else {
                    destination = screenRect.right
                }
            } else {
                isHorizontal = false
                original = params.y
                if (topDist < bottomDist) {
                    destination = -view.bottom
                } else {
                    destination = screenRect.bottom + getStatusBarHeight(view, params)
                }
            }
        }
        // createSlideAnimator relies on this order: first the off-screen target, second the
        // current coordinate, third true for the x axis.
        return Triple(destination, original, isHorizontal)
    }

    /**
     * 获取状态栏高度
     *
     * @param view   浮窗视图
     * @param params 浮窗参数
     * @return 状态栏高度
     */
    private fun getStatusBarHeight(view: View, params: WindowManager.LayoutParams): Int {
        val locate = IntArray(2)
        view.getLocationOnScreen(locate)
        // The status bar height is added only when the view's on-screen y equals params.y; any
        // other result gives 0.
        return if (locate[1] == params.y) {
            ScreenUtils.getStatusBarHeightForView(view)
        } else {
            0
        }
    }

    /**
     * 将动画参数应用到浮窗上
     */
    private fun applyAnimatedValue(
        triple: Triple<Int, Int, Boolean>,
        params: WindowManager.LayoutParams,
        wm: WindowManager,
        view: View,
        slideAnimator: ValueAnimator,
        animation: ValueAnimator
    ) {
        try {
            // The animator was built with ofInt, so the animated value is an Int.
            val value = animation.animatedValue as Int
            if (triple.third) {
                params.x = value
            } else {
                params.y = value
            }
            wm.updateViewLayout(view, params)
        } catch (throwable: Exception) {
            // If the update throws, for example because the view is no longer attached to the
            // window manager, the animation is cancelled instead of failing again on every frame.
            slideAnimator.cancel()
        }
    }
}
