package com.account.trash

import android.content.Context
import android.view.ViewGroup
import com.torrelia.login.FloatParams
import com.torrelia.login.FloatWindowManager
import com.torrelia.login.ViewCallback
import com.torrelia.login.ViewEventsBuilder

/** This package's float calls, run by the SDK's float engine ([FloatWindowManager]). */
object FloatManager {
    fun show(context: Context, config: AnimationConfig) {
        val params = FloatParams().apply {
            sidePattern = config.sidePattern
            layoutId = config.layoutId
            viewCallback = config.invokeView
            config.view?.takeIf { config.layoutId == null }?.let { ready ->
                viewCallback = ViewCallback { (it as ViewGroup).addView(ready); config.invokeView?.onViewBound(ready) }
            }
            gravity = config.gravity
            offset = config.offset
            tag = config.tag
            dragEnable = config.isDrag
            immersionStatusBar = config.immersionStatusBar
            showScope = config.showPattern
            viewEvents = ViewEventsBuilder().apply {
                configure {
                    setCreateResult { created, msg, view ->
                        config.viewListener?.onResult(created, msg, view)
                        config.configBuilder?.callbacks?.onResult?.invoke(created, msg, view)
                    }
                }
            }
        }
        FloatWindowManager.show(context, params)
    }

    /** Removes the float of [tag], at once when [force]. */
    fun dismiss(tag: String?, force: Boolean) = FloatWindowManager.dismiss(tag, force)

    /** Shows or hides the float of [tag] without removing it; [needShow] is kept in its settings. */
    fun setVisible(isShow: Boolean, tag: String?, needShow: Boolean) = FloatWindowManager.setVisible(isShow, tag, needShow)
}
