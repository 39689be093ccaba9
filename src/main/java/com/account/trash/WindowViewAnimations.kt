/*
 * Builds show and hide animators for a view placed in a window, passing the view, its layout
 * params and the window manager to the animation and mode the config supplies.
 */
package com.account.trash

import android.animation.Animator
import android.view.View
import android.view.WindowManager

class WindowViewAnimations(
    private val view: View,
    private val params: WindowManager.LayoutParams,
    private val windowManager: WindowManager,
    private val config: AnimationConfig
) {

    fun createShowAnimator(): Animator? {
        // Returns null when the config has no animation, so callers must handle having no
        // animator.
        val animation = config.getAnimation() ?: return null
        return animation.createEnterAnimator(view, params, windowManager, config.getAnimationMode())
    }

    fun createHideAnimator(): Animator? {
        val animation = config.getAnimation() ?: return null
        return animation.createExitAnimator(view, params, windowManager, config.getAnimationMode())
    }
}
