package com.torrelia.login

import android.widget.EditText

/**
 * The settings of one float, filled by [FloatWindow.Builder] and read by [FloatView]. The float is
 * placed with its top-left corner at [offset] (x, y in px); [gravity] is the builder's anchor
 * (START in every caller).
 */
class FloatParams {
    var sidePattern: SidePattern = SidePattern.DEFAULT
    var layoutId: Int? = null
    var viewCallback: ViewCallback? = null
    var gravity: Int = 0
    var offset: Pair<Int, Int> = Pair(0, 0)
    var tag: String? = null
    var dragEnable: Boolean = true
    var immersionStatusBar: Boolean = false
    var viewEvents: ViewEventsBuilder? = null
    var viewListener: FloatViewListener? = null
    var showScope: ShowScope = ShowScope.CURRENT_ACTIVITY

    /** True while a drag is under way: the float's frame then takes the touches from its children. */
    var isTouchConsumed: Boolean = false
    var isKeyboardBackEnabled: Boolean = false
    lateinit var inputView: EditText

    internal var sidePanelAnimator: SidePanelAnimator? = DefaultWindowSlideAnimator()

    /** The enter/exit slide goes toward the side the float snaps to. */
    val animatorConfig: SidePattern
        get() = sidePattern

    internal var needShow = true

    /** Whether the float is meant to be shown (false once hidden through the manager). */
    fun isShow(): Boolean = needShow
}
