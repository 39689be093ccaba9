package com.account.trash

import android.view.View

/** The settings of one float built by [FloatWindow]; [FloatManager] hands them to the float engine. */
class AnimationConfig {
    var sidePattern: SidePattern = SidePattern.DEFAULT
    var layoutId: Int? = null
    var invokeView: ViewInvoker? = null
    /** A ready view to show when no layout is set. */
    var view: View? = null
    var gravity: Int = 0
    var offset: Pair<Int, Int> = Pair(0, 0)
    var tag: String? = null
    var isDrag: Boolean = true
    var immersionStatusBar: Boolean = false
    var configBuilder: FloatConfigBuilder? = null
    var viewListener: BannerViewListener? = null
    var showPattern: ShowPattern = ShowPattern.CURRENT_ACTIVITY
    var animator: WindowAnimator? = null

    fun getAnimation(): WindowAnimator? = animator

    fun getAnimationMode(): SidePattern = sidePattern
}
