package com.qg.easyfloat.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.RelativeLayout
import com.core.login.OnTouchRangeListener

/**
 * @desc 小窗切换上级View
 */
abstract class BaseSwitchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * 设置触摸区域监听器
     *
     * @param event    触摸事件
     * @param listener 监听器
     */
    abstract fun setTouchRangeListener(
        event: MotionEvent, listener: OnTouchRangeListener? = null
    )

}
