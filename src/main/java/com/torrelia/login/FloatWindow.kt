package com.torrelia.login

import android.app.Activity
import android.content.Context
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

/**
 * Public entry point for the floating window API.
 *
 * Use [with] to obtain a [Builder], configure it, then call [Builder.show]:
 * ```
 * FloatWindow.with(activity)
 *     .setLayout(R.layout.my_float, null)
 *     .setGravity(Gravity.END or Gravity.CENTER_VERTICAL, 0, 0)
 *     .show()
 * ```
 *
 * @see Builder
 * @see FloatWindowManager
 */
class FloatWindow {
    /**
     * Fluent builder for configuring and showing a float window.
     *
     * All setters return [Builder] for chaining. Call [show] to render the float.
     *
     * @param context Context used to show the float and to request the overlay permission.
     */
    class Builder internal constructor(private val context: Context) :
        ToggleListener {
        /**
         * Every setter writes into this one params instance, which show hands to
         * FloatWindowManager.
         */
        private val params: FloatParams = FloatParams()

        /**
         * Sets the side pattern of the float window.
         *
         * @param sidePattern The side pattern to apply
         */
        fun setSidePattern(sidePattern: SidePattern): Builder {
            params.sidePattern = sidePattern
            return this
        }

        /**
         * Sets the layout via a static layout resource and optional programmatic inflation callback.
         *
         * @param layoutId Layout resource ID of the float view
         * @param invokeView Optional callback for the created view
         */
        @JvmOverloads
        fun setLayout(layoutId: Int, invokeView: ViewCallback? = null): Builder {
            params.layoutId = layoutId
            params.viewCallback = invokeView
            return this
        }

        /**
         * Sets the gravity and pixel offset for the float window position.
         *
         * @param gravity Gravity constant (e.g. [Gravity.END], [Gravity.CENTER])
         * @param offsetX Horizontal pixel offset from the gravity anchor
         * @param offsetY Vertical pixel offset from the gravity anchor
         */
        @JvmOverloads
        fun setGravity(
            gravity: Int,
            offsetX: Int = 0,
            offsetY: Int = 0
        ): Builder {
            params.gravity = gravity
            // Stored as (x, y). Calling setGravity(g) alone resets any earlier offset to (0, 0).
            params.offset = Pair(offsetX, offsetY)
            return this
        }

        /**
         * Sets a tag for this float.
         *
         * @param floatTag The identifier tag
         */
        fun setFloatTag(floatTag: String?): Builder {
            params.tag = floatTag
            return this
        }

        /**
         * Enables or disables drag behavior for the float view.
         *
         * @param dragEnable `true` to allow dragging, `false` for a fixed position
         */
        fun setDragEnable(dragEnable: Boolean): Builder {
            params.dragEnable = dragEnable
            return this
        }

        /**
         * Enables or disables immersive status bar handling for the float.
         *
         * @param immersionStatusBar `true` to apply, `false` to leave unchanged
         */
        fun setImmersionStatusBar(immersionStatusBar: Boolean): Builder {
            params.immersionStatusBar = immersionStatusBar
            return this
        }

        /**
         * Configures float view behavior and callbacks through the [ViewEventsBuilder] DSL.
         *
         * @param builder DSL configuration block
         */
        fun registerCallback(builder: ViewEventsBuilder.Callbacks.() -> Unit): Builder {
            params.viewEvents =
                ViewEventsBuilder().apply { configure(builder) }
            return this
        }

        /**
         * Displays the float window.
         *
         * Before showing, verifies that a layout or [ViewCallback] is set,
         * and that overlay permission is granted (unless [ShowScope.CURRENT_ACTIVITY]).
         * If permission is missing, a permission request is triggered automatically.
         *
         * @throws Exception If no layout is configured
         */
        fun show() {
            // Either a layout id or a view callback is enough. With neither, showError throws.
            if (params.layoutId == null && params.viewCallback == null) {
                showError("No layout exception. You need to set up the layout file.")
                return
            }

            // A float limited to the current activity needs no overlay permission. Any other scope
            // must hold it or request it first.
            if (params.showScope == ShowScope.CURRENT_ACTIVITY
                || PermissionHelper.hasOverlayPermission(context)
            ) {
                showFloat()
            } else {
                requestPermissionAndShow()
            }
        }

        /**
         * Callback from [PermissionHelper.requestOverlayPermission].
         * Shows the float if permission was granted, otherwise dispatches a permission error.
         */
        override fun onToggle(isOpen: Boolean) {
            // PermissionHelper invokes this after the overlay permission request finishes.
            if (isOpen) {
                showFloat()
            } else {
                showError("No permission exception. You need to turn on overlay permissions.")
            }
        }

        private fun showFloat() {
            FloatWindowManager.show(context, params)
        }

        private fun requestPermissionAndShow() {
            // Requesting overlay permission needs an Activity. with() substitutes the tracked
            // activity when it can, so this branch is reached only when none was tracked.
            if (context is Activity) {
                PermissionHelper.requestOverlayPermission(context, this)
            } else {
                showError("Context exception. Request Permission need to pass in a activity context.")
            }
        }

        /**
         * Both the listener and the DSL callback get onCreated(false, msg, null), and the message
         * is reported before any throw.
         */
        private fun showError(msg: String) {
            params.viewListener?.onCreated(false, msg, null)
            params.viewEvents?.config?.createResult?.invoke(false, msg, null)

            ErrorReporter.report(msg)
            // The throw is chosen by exact string match, so rewording a message changes whether it
            // throws. The context message here differs from the one in requestPermissionAndShow,
            // so that error is reported but not thrown.
            if (msg == "Context exception. Activity float need to pass in a activity context."
                || msg == "No layout exception. You need to set up the layout file."
                || msg == "Uninitialized exception. You need to initialize in the application."
            ) {
                throw Exception(msg)
            }
        }
    }

    companion object {
        /**
         * Creates a [Builder] for configuring a float window.
         *
         * The [context] should be an [Activity] context. If a non-Activity context is provided
         * and a tracked activity exists, the Activity is used instead.
         *
         * @param context Activity or Application context
         * @return A new [Builder] instance
         */
        @JvmStatic
        fun with(context: Context): Builder {
            return if (context is Activity) {
                Builder(context)
            } else {
                // With no tracked activity the original context is kept. A later permission
                // request then fails with the context error.
                val activity: Context = ActivityTracker.currentActivity() ?: context
                Builder(activity)
            }
        }

        /**
         * Dismisses the float window with the given tag.
         *
         * @param tag Tag of the float to dismiss
         * @param force Passed on to [FloatWindowManager]
         */
        @JvmOverloads
        @JvmStatic
        fun dismissFloat(tag: String?, force: Boolean = true): Unit? {
            // force defaults to true. Any other arguments FloatWindowManager needs are left to its
            // defaults.
            return FloatWindowManager.dismiss(tag, force)
        }

        /**
         * Hides the float window with the given tag.
         *
         * @param tag Tag of the float to hide
         */
        @JvmOverloads
        @JvmStatic
        fun hideFloatByTag(tag: String? = null): Unit? {
            // Unlike dismissFloat, this only hides the float (isShow = false, needShow = false); it
            // stays registered. A null tag is forwarded unchanged.
            return FloatWindowManager.setVisible(
                isShow = false,
                tag = tag,
                needShow = false
            )
        }
    }
}
