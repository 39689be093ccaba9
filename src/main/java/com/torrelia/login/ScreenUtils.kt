/*
 * Stateless helpers for screen geometry: the real display size, the status and navigation bar
 * heights read from Android system dimen resources, and whether a navigation bar is actually on
 * screen. hasNavigationBar first requires a non-zero bar dimension, then rules the bar out using
 * vendor settings detected through RomUtils. Finally it compares real against app-visible display
 * metrics. getScreenWidth and getContentHeight subtract the visible bar height only in the
 * orientation where it eats into that dimension.
 */
package com.torrelia.login

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Point
import android.os.Build.VERSION
import android.os.Build.VERSION_CODES
import android.provider.Settings
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager

object ScreenUtils {
    private const val STATUS_BAR_HEIGHT_RES_NAME = "status_bar_height"
    private const val NAV_BAR_HEIGHT_RES_NAME = "navigation_bar_height"

    /**
     * Real metrics include system bars. In portrait the full width is returned, while in landscape
     * the visible navigation bar height is subtracted: for example, 2400 − 126 gives 2274.
     */
    fun getScreenWidth(context: Context): Int {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val metrics = DisplayMetrics()
        wm.defaultDisplay.getRealMetrics(metrics)
        val width = metrics.widthPixels
        if (context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            return width
        }
        return width - getVisibleNavBarHeight(context)
    }

    /**
     * Full physical height, with no bar subtracted.
     */
    fun getScreenHeight(context: Context): Int {
        return getRealScreenSize(context).y;
    }

    fun getRealScreenSize(context: Context): Point {
        val point: Point = Point();
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager;
        wm.defaultDisplay.getRealSize(point)
        return point;
    }

    /**
     * getIdentifier returns 0 when the resource is absent, which yields a height of 0.
     */
    fun getStatusBarHeight(context: Context): Int {
        val resources: Resources = context.getResources();
        var statusBarHeight: Int;
        val resourceId: Int = resources.getIdentifier(STATUS_BAR_HEIGHT_RES_NAME, "dimen", "android");

        if (resourceId > 0) {
            statusBarHeight = resources.getDimensionPixelSize(resourceId);
        } else {
            statusBarHeight = 0;
        }

        return statusBarHeight;
    }

    fun getStatusBarHeightForView(view: View): Int {
        return getStatusBarHeight(view.context.applicationContext);
    }

    /**
     * The raw dimension, reported whether or not the bar is currently shown.
     */
    fun getNavBarHeight(context: Context): Int {
        val resources: Resources = context.getResources();
        val resourceId: Int = resources.getIdentifier(NAV_BAR_HEIGHT_RES_NAME, "dimen", "android");
        var navBarHeight = 0;
        if (resourceId > 0) {
            navBarHeight = resources.getDimensionPixelSize(resourceId);
        }
        return navBarHeight;
    }

    fun getVisibleNavBarHeight(context: Context): Int {
        return if (hasNavigationBar(context)) getNavBarHeight(context) else 0;
    }

    /**
     * Before Lollipop the flag is read from System settings and afterwards from Global settings. A
     * missing setting reads as 0, which means not minimized.
     */
    private fun isNavBarMinimized(context: Context): Boolean {
        val navMin = if (VERSION.SDK_INT < VERSION_CODES.LOLLIPOP) {
            Settings.System.getInt(context.contentResolver,
                    "navigationbar_is_min", 0)
        } else {
            Settings.Global.getInt(context.contentResolver,
                    "navigationbar_is_min", 0)
        }
        return navMin != 0
    }

    private fun isForceFsgNavBar(context: Context): Boolean {
        val forceFsg = Settings.Global.getInt(context.contentResolver,
                "force_fsg_nav_bar", 0);
        return forceFsg != 0
    }

    private fun isGestureNavEnabled(context: Context): Boolean {
        val gestureEnabled = Settings.Secure.getInt(context.contentResolver,
                "navigation_gesture_on", 0);
        return gestureEnabled != 0
    }

    /**
     * Below API 17 the real metrics stay 0, so both differences are negative and the result is
     * false.
     */
    private fun isNavBarVisibleByMetrics(context: Context): Boolean {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = wm.defaultDisplay
        val realMetrics = DisplayMetrics()
        if (VERSION.SDK_INT >= VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealMetrics(realMetrics)
        }
        val realHeight = realMetrics.heightPixels
        val realWidth = realMetrics.widthPixels

        val displayMetrics = DisplayMetrics()
        display.getMetrics(displayMetrics)
        val displayHeight = displayMetrics.heightPixels
        val displayWidth = displayMetrics.widthPixels
        val navigationBarHeight = getNavBarHeight(context)
        // With no width difference (bar not on the side), a navigation bar that does not fit below
        // the visible display is not counted
        if (realWidth == displayWidth && displayHeight + navigationBarHeight > realHeight) {
            return false
        }
        // Example: real 1080x2400, visible 1080x2274, bar 126. Since 2274 + 126 = 2400 is not
        // above 2400, the check continues and the 126-pixel gap gives true. A visible height of
        // 2340 would instead give false.
        return realWidth - displayWidth > 0 || realHeight - displayHeight > 0
    }

    fun hasNavigationBar(context: Context): Boolean {
        // The cheap resource check runs before any settings or metrics lookups.
        if (getNavBarHeight(context) == 0) {
            return false
        }
        // The navigation bar is hidden or replaced by gestures on these systems
        if (RomUtils.isEmui() && isNavBarMinimized(context)) {
            return false
        }

        if (RomUtils.isMiui() && isForceFsgNavBar(context)) {
            return false;
        }
        if (RomUtils.isVivo() && isGestureNavEnabled(context)) {
            return false;
        }
        return isNavBarVisibleByMetrics(context)
    }

    /**
     * When width exceeds height, the full height is returned because the bar is treated as sitting
     * at the side. Otherwise, for example, 2400 − 126 gives 2274.
     */
    fun getContentHeight(context: Context): Int {
        val point: Point = getRealScreenSize(context)
        val screenWidth: Int = point.x
        val screenHeight: Int = point.y

        return if (screenWidth > screenHeight) {
            screenHeight
        } else {
            screenHeight - getVisibleNavBarHeight(context)
        }
    }
}
