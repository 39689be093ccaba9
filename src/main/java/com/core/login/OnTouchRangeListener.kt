package com.core.login

import com.qg.easyfloat.widget.BaseSwitchView

/** Told by a [BaseSwitchView] whether a touch is inside its range. */
interface OnTouchRangeListener {
    fun onTouchRange(isInRange: Boolean, view: BaseSwitchView)
}
