/*
 * Places a WebView overlay on an Activity's decor view and lets the loaded page talk back through
 * a JavaScript bridge. showOverlay removes any earlier overlay, then adds a full-screen
 * transparent container tagged "custom_overlay_view" that holds the inflated layout, positioned
 * and sized in pixels converted from dp. The page calls JsBridge.callFunction, which passes every
 * action to the shared gameViewListener and removes the overlay on "close"; the close button
 * removes it too.
 */
package com.torrelia.sdkui

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import com.torrora.android.sdk.R
import com.torrora.android.sdk.listener.GameViewListener
import org.json.JSONObject
import java.lang.ref.WeakReference

/**
 * Shows a game WebView overlay on top of an Activity's decor view.
 */
object GameOverlayHelper {

    /** Optional listener the host can set to receive action callbacks from the page. */
    @JvmField
    var gameViewListener: GameViewListener? = null

    /** JavaScript bridge exposed to the page as `WebViewJavascriptBridge`. */
    class JsBridge(activity: Activity) {
        /**
         * Holds the activity weakly; if it has already been collected, a "close" request is
         * ignored.
         */
        private val activityRef: WeakReference<Activity> = WeakReference(activity)

        @JavascriptInterface
        fun callFunction(msg: String) {
            Log.d("GSOverlayHelper", "callAndroidFunction $msg")
            try {
                // Expects a JSON string such as {"action":"close","data":"x"}; malformed input
                // throws and ends up in the catch below.
                val json = JSONObject(msg)
                val action = json.optString("action") ?: ""
                val data = json.optString("data") ?: ""
                // The listener sees every action, including "close", before the overlay is
                // removed.
                gameViewListener?.onCall(action, data)
                if ("close" == action) {
                    // Bridge methods are not called on the UI thread, so the view removal is
                    // posted to it.
                    activityRef.get()?.let { act -> act.runOnUiThread { removeOverlay(act) } }
                }
            } catch (e: Exception) {
                Log.e("GSOverlayHelper", "Exception " + e.message)
                e.printStackTrace()
            }
        }
    }

    /** Plain WebViewClient set on the overlay's WebView. */
    class OverlayWebViewClient : WebViewClient()

    /**
     * Show the overlay with the given URL at (x, y) with (width, height) in dp.
     */
    @JvmStatic
    fun showOverlay(activity: Activity, url: String, x: Int, y: Int, width: Int, height: Int) {
        /**
         * Removing first means at most one tagged container exists, which is what removeOverlay's
         * single tag lookup depends on.
         */
        removeOverlay(activity)
        val root = activity.window.decorView as ViewGroup
        val overlay = LayoutInflater.from(activity)
            .inflate(R.layout.gs_game_view, root, false)

        val wv = overlay.findViewById<WebView>(R.id.wv_game)
        overlay.findViewById<View>(R.id.iv_close)?.setOnClickListener { onCloseClicked(activity, it) }

        /**
         * With width 300 dp at density 2.0 the layout becomes 600 px wide; x and y become the left
         * and top margins.
         */
        val fl = FrameLayout.LayoutParams(dpToPx(width, activity), dpToPx(height, activity))
        fl.leftMargin = dpToPx(x, activity)
        fl.topMargin = dpToPx(y, activity)

        val container = FrameLayout(activity)
        container.setTag("custom_overlay_view")
        container.addView(overlay, fl)
        container.setBackgroundColor(Color.TRANSPARENT)
        /**
         * The full-screen container does not consume touches, so taps outside the inflated layout
         * reach the views beneath it.
         */
        container.isClickable = false
        container.isFocusable = false
        root.addView(container, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))

        configureWebView(activity, wv)
        /**
         * If the layout has no wv_game view, the container just added is removed again at once.
         */
        wv?.loadUrl(url) ?: removeOverlay(activity)
    }

    /** Remove the overlay from the Activity's decor view. */
    @JvmStatic
    fun removeOverlay(activity: Activity) {
        val root = activity.window.decorView as ViewGroup
        // Does nothing when no overlay is showing.
        root.findViewWithTag<View?>("custom_overlay_view")?.let {
            root.removeView(it)
        }
    }

    private fun configureWebView(activity: Activity, wv: WebView?) {
        if (wv == null) {
            return
        }
        // The third-party cookie setting exists only from Lollipop on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(wv, true)
        }
        wv.settings?.let {
            it.domStorageEnabled = true
            it.loadsImagesAutomatically = true
            it.loadWithOverviewMode = true
            it.javaScriptEnabled = true
            it.setSupportZoom(true)
            it.builtInZoomControls = false
            it.useWideViewPort = true
            it.javaScriptCanOpenWindowsAutomatically = true
            it.cacheMode = WebSettings.LOAD_NO_CACHE
            // The marker is appended with no separator to the default user agent.
            it.userAgentString = it.userAgentString + "GameAndroid"
        }
        wv.webViewClient = OverlayWebViewClient()
        // The page must call this object by the name "WebViewJavascriptBridge".
        wv.addJavascriptInterface(JsBridge(activity), "WebViewJavascriptBridge")
    }

    private fun onCloseClicked(activity: Activity, v: View) {
        removeOverlay(activity)
    }

    fun dpToPx(dp: Int, context: Context): Int {
        val scale = context.resources.displayMetrics.density
        // The result is truncated, so 10 dp at density 2.625 gives 26.25 and then 26 px.
        return (dp * scale).toInt()
    }
}
