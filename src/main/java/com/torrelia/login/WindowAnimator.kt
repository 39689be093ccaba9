/*
 * Builds enter and exit animators for a floating window view by passing the view, its layout
 * params, the window manager and the animator settings to FloatParams' side-panel animator; when
 * none is configured, both methods return null.
 */
package com.torrelia.login

import android.animation.Animator
import android.view.View
import android.view.WindowManager

class WindowAnimator(
    private val view: View,
    private val params: WindowManager.LayoutParams,
    private val windowManager: WindowManager,
    private val config: FloatParams
) {

    /**
     * 创建显示动画。若未配置动画器则返回 null。
     */
    fun createShowAnimator(): Animator? {
        return config.sidePanelAnimator?.createEnterAnimator(
            view, params, windowManager, config.animatorConfig
        )
    }

    /**
     * 创建隐藏动画。若未配置动画器则返回 null。
     */
    fun createHideAnimator(): Animator? {
        return config.sidePanelAnimator?.createExitAnimator(
            view, params, windowManager, config.animatorConfig
        )
    }
}
