/*
 * Builds floating views through a fluent builder, and hides or removes them by tag. create picks a
 * context. The FloatBuilder setters fill one AnimationConfig, and show checks it, decides whether
 * overlay permission is needed and passes it to FloatManager. A permission request reports back
 * through onPermissionResult on the same builder. Every failure goes through fail, which notifies
 * the callbacks, logs and, for some messages, throws.
 */
package com.account.trash

import android.app.Activity
import android.content.Context

class FloatWindow {
    companion object {
        @JvmStatic
        fun create(context: Context): FloatBuilder {
            // An Activity context is kept as is. Otherwise the top tracked activity is preferred,
            // falling back to the given context, so requestPermission can still find an Activity
            // when one is open.
            val builderContext = if (context is Activity) {
                context
            } else {
                ActivityTracker.getTopActivity() ?: context
            }
            return FloatBuilder(builderContext)
        }


        /**
         * Passes false for visibility and for the third flag, so this overload hides by tag
         * through setVisible rather than calling FloatManager.dismiss.
         */
        @JvmStatic
        fun dismiss(tag: String?) = FloatManager.setVisible(false, tag, false)

        @JvmStatic
        fun dismiss(tag: String?, force: Boolean) =
            FloatManager.dismiss(tag, force)


    }

    class FloatBuilder(private val context: Context) : PermissionListener {
        /**
         * One config is shared by all setters and handed whole to FloatManager, so a repeated
         * setter call simply overwrites the earlier value.
         */
        private val config = AnimationConfig()

        fun setSidePattern(sidePattern: SidePattern): FloatBuilder {
            config.sidePattern = sidePattern
            return this
        }

        @JvmOverloads
        fun setLayout(layoutId: Int, invokeView: ViewInvoker? = null): FloatBuilder {
            config.layoutId = layoutId
            config.invokeView = invokeView
            return this
        }

        @JvmOverloads
        fun setGravity(gravity: Int, offsetX: Int = 0, offsetY: Int = 0): FloatBuilder {
            config.gravity = gravity
            config.offset = offsetX to offsetY
            return this
        }

        fun setTag(floatTag: String?): FloatBuilder {
            config.tag = floatTag
            return this
        }

        /**
         * 是否可拖动
         */
        fun setDragEnable(dragEnable: Boolean): FloatBuilder {
            config.isDrag = dragEnable
            return this
        }


        /**
         * 是否沉浸状态栏
         */
        fun setImmersionStatusBar(immersionStatusBar: Boolean): FloatBuilder {
            config.immersionStatusBar = immersionStatusBar
            return this
        }

        /**
         * 配置回调
         */
        fun configure(builder: FloatConfigBuilder.Callbacks.() -> Unit): FloatBuilder {
            // Each call creates a new FloatConfigBuilder, so only the callbacks from the last
            // configure call are kept.
            config.configBuilder = FloatConfigBuilder().apply { registerCallback(builder) }
            return this
        }

        fun show() {
            if (config.layoutId == null && config.view == null) {
                fail("No layout exception. You need to set up the layout file.")
                return
            }

            // Floats bound to the current activity need no overlay permission
            if (config.showPattern == ShowPattern.CURRENT_ACTIVITY) {
                addToWindow()
                return
            }

            // Other show patterns need overlay permission; when it is missing the request runs
            // asynchronously and showing resumes in onPermissionResult.
            if (!PermissionHelper.checkPermission(context)) {
                requestPermission()
            } else {
                addToWindow()
            }
        }

        private fun requestPermission() {
            when (context) {
                is Activity -> PermissionHelper.request(context, this)
                else -> fail("Context exception. Request Permission need to pass in a activity context.")
            }
        }

        override fun onPermissionResult(isOpen: Boolean) {
            if (isOpen) addToWindow()
            else fail("No permission exception. You need to turn on overlay permissions.")
        }

        private fun addToWindow() {
            FloatManager.show(context, config)
        }

        private fun fail(errorMsg: String) {
            config.viewListener?.onResult(false, errorMsg, null)
            config.configBuilder?.callbacks?.onResult?.invoke(false, errorMsg, null)
            FloatLog.log(errorMsg)

            // Only these messages throw, after the listeners have been told; a denied permission
            // or a non-Activity context is reported and then returns quietly.
            when (errorMsg) {
                "Uninitialized exception. You need to initialize in the application.",
                "Context exception. Activity float need to pass in a activity context.",
                "No layout exception. You need to set up the layout file." ->
                    throw Exception(errorMsg)
            }
        }
    }
}
