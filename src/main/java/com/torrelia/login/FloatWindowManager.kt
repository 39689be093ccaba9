/*
 * Tracks floating windows by tag in one shared map. show creates a FloatView only when its tag is
 * free, and the view enters floatMap only after its create callback reports success. A null tag
 * resolves to "default" everywhere, so all untagged windows share one slot. Lookups, dismissal,
 * removal and visibility changes all go through that map.
 */
package com.torrelia.login

import android.content.Context
import android.view.View
import java.util.concurrent.ConcurrentHashMap

object FloatWindowManager {

    /**
     * 浮窗集合
     */
    val floatMap = ConcurrentHashMap<String, FloatView>()

    private fun resolveTag(tag: String?): String {
        return tag ?: "default"
    }

    /**
     * 浮窗是否已被创建，同一个tag的浮窗不可重复创建
     */
    private fun isTagTaken(config: FloatParams): Boolean {
        // Writes the resolved tag back into config, so FloatShowCallback can later use
        // config.tag!! without a null check.
        config.tag = resolveTag(config.tag)
        return floatMap.containsKey(config.tag!!)
    }

    /**
     * 获取浮窗视图实例
     */
    fun getFloat(tag: String?): FloatView? {
        return floatMap[resolveTag(tag)]
    }

    /**
     * 创建浮窗
     */
    fun show(context: Context, config: FloatParams) {
        if (!isTagTaken(config)) {
            val floatView = FloatView(context, config)
            floatView.create(FloatShowCallback(config, floatView))
        } else {
            // A duplicate tag is reported three ways and no view is created: to the view listener,
            // to the createResult lambda when one is set, and to ErrorReporter.
            config.viewListener?.onCreated(
                false,
                "Tag exception. You need to set different EasyFloat tag.",
                null
            )
            config.viewEvents?.config?.createResult?.invoke(
                false,
                "Tag exception. You need to set different EasyFloat tag.",
                null
            )
            ErrorReporter.report("Tag exception. You need to set different EasyFloat tag.")
        }
    }

    /**
     * 浮窗创建创建回调
     */
    class FloatShowCallback internal constructor(
        private val config: FloatParams,
        private val view: FloatView
    ) : FloatView.FloatViewCallback {
        override fun onResult(isSuccessful: Boolean) {
            if (isSuccessful) {
                // A failed creation leaves the map unchanged, so the tag stays free for a later
                // show.
                floatMap[config.tag!!] = view
            }
        }
    }

    /**
     * 关闭tag指向的浮窗
     */
    fun dismiss(tag: String?, isRemove: Boolean): Unit? =
        getFloat(tag)?.let {
            // The result is null when no window is registered under the tag. Otherwise the
            // window's own dismiss runs, and the flag is passed only when it is true.
            if (isRemove) it.dismiss(isRemove) else it.dismiss()
        }

    /**
     * 移除tag指向的浮窗实例，仅仅是移除集合中的数据，浮窗仍在屏幕显示
     */
    fun remove(floatTag: String?): FloatView? {
        return floatMap.remove(resolveTag(floatTag))
    }

    /**
     * 获取浮窗实例，并设置是否可见
     */
    fun setVisible(isShow: Boolean, tag: String? = null, needShow: Boolean = getFloat(tag)?.config?.isShow() ?: true): Unit? =
        getFloat(tag)?.let {
            // needShow defaults to the window's own config.isShow(), or to true when no window
            // exists. isShow selects VISIBLE, otherwise GONE.
            it.setVisibility(if (isShow) View.VISIBLE else View.GONE, needShow)
        }

}
