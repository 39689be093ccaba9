/*
 * Places a web page over the current activity inside a transparent full-screen frame, with the
 * WebView set to a rectangle given in dp. Page scripts talk back through a JavaScript bridge.
 * Showing an overlay first removes any view carrying the overlay tag, and the same tag is used to
 * find it again for removal. Messages from the page are parsed as JSON and passed to the shared
 * gameViewListener, and a close action also removes the overlay on the UI thread.
 */
package com.torrora.android.sdk.account

import android.annotation.SuppressLint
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

object OverlayWebHelper {

    @JvmField
    var gameViewListener: GameViewListener? = null

    @SuppressLint("JavascriptInterface")
    @JvmStatic
    fun showOverlayWebView(activity: Activity, url: String, x: Int, y: Int, w: Int, h: Int) {
        // Clears any earlier overlay first, so repeated calls replace it rather than stacking.
        removeOverlayView(activity)
        val rootView = activity.window.decorView as ViewGroup
        val overlayContainer = LayoutInflater.from(activity).inflate(R.layout.gs_game_view, rootView, false)
        val webView: WebView? = overlayContainer?.findViewById(R.id.wv_game)
        // All four values are in dp and are truncated after scaling; for example w=101 at density
        // 2.75 gives 277.75, which becomes 277 px.
        val webViewParams = FrameLayout.LayoutParams(dpToPx(w, activity), dpToPx(h, activity)).apply {
            leftMargin = dpToPx(x, activity)
            topMargin = dpToPx(y, activity)
        }
        val frameLayout = FrameLayout(activity).apply {
            tag = "custom_overlay_view"
            overlayContainer?.let { addView(it, webViewParams) }
            setBackgroundColor(Color.TRANSPARENT)
            // The frame does not consume input, so touches outside the WebView's rectangle reach
            // the views beneath it.
            isClickable = false
            isFocusable = false
        }
        rootView.addView(frameLayout, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        configureWebView(activity, webView)
        // If the layout has no wv_game WebView, the frame that was just added is removed again
        // instead of loading the URL.
        webView?.loadUrl(url) ?: removeOverlayView(activity)
    }

    @JvmStatic
    fun removeOverlayView(activity: Activity) {
        val rootView = activity.window.decorView as ViewGroup
        // Removes only the first view found with the overlay tag.
        rootView.findViewWithTag<View>("custom_overlay_view")?.let(rootView::removeView)
    }

    class OverlayWebViewClient : WebViewClient()

    /**
     * Holds the activity weakly, so a bridge kept by the WebView does not keep a destroyed
     * activity alive; a cleared reference just skips the close.
     */
    class JsBridge(activity: Activity) {
        private val activityRef = WeakReference(activity)

        @JavascriptInterface
        fun callFunction(msg: String) {
            Log.d("GSOverlayHelper", "callAndroidFunction $msg")
            try {
                val message = JSONObject(msg)
                val action = message.optString("action") ?: ""
                val data = message.optString("data") ?: ""
                // The listener gets every action, close included, before any removal happens;
                // malformed JSON is logged and otherwise ignored.
                gameViewListener?.onCall(action, data)
                if ("close" == action) {
                    activityRef.get()?.let { act -> act.runOnUiThread { removeOverlayView(act) } }
                }
            } catch (e: Exception) {
                Log.e("GSOverlayHelper", "Exception ${e.message}")
                e.printStackTrace()
            }
        }
    }

    private fun configureWebView(activity: Activity, webView: WebView?) {
        if (webView == null) return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Third-party cookies for a WebView can only be set from API 21 onward.
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true)
        }
        webView.settings?.apply {
            domStorageEnabled = true
            loadsImagesAutomatically = true
            loadWithOverviewMode = true
            javaScriptEnabled = true
            setSupportZoom(true)
            builtInZoomControls = false
            useWideViewPort = true
            javaScriptCanOpenWindowsAutomatically = true
            cacheMode = WebSettings.LOAD_NO_CACHE
            // Appends the marker straight onto the default user agent, with no separator.
            userAgentString = "${userAgentString}GameAndroid"
        }
        webView.webViewClient = OverlayWebViewClient()
        // Pages reach the bridge as window.WebViewJavascriptBridge.callFunction with a JSON string
        // that holds action and data fields.
        webView.addJavascriptInterface(JsBridge(activity), "WebViewJavascriptBridge")
    }

    fun dpToPx(dp: Int, context: Context): Int {
        val scale = context.resources.displayMetrics.density
        return (dp * scale).toInt()
    }
}
