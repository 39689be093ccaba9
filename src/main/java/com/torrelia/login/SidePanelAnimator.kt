/*
 * Contract for building enter and exit animators for a view placed through WindowManager layout
 * params; both results may be null.
 */
package com.torrelia.login

import android.animation.Animator
import android.view.View
import android.view.WindowManager

internal interface SidePanelAnimator {
    fun createEnterAnimator(
        view: View,
        params: WindowManager.LayoutParams,
        windowManager: WindowManager,
        sidePattern: SidePattern
    ): Animator?

    fun createExitAnimator(
        view: View,
        params: WindowManager.LayoutParams,
        windowManager: WindowManager,
        sidePattern: SidePattern
    ): Animator?
}
