/*
 * Shows a page in a WebView built in code, with JavaScript and DOM storage on. Back steps through
 * the page history before it closes the screen. Callers use start or open, which do nothing
 * without an activity or with an empty url. The view is destroyed and cleared in onDestroy.
 */
package com.torrora.android.sdk.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.webkit.WebView
import android.webkit.WebViewClient
import com.torrora.android.sdk.base.BaseActivity

/** Shows one web page of the SDK (agreements, redeem, gift, recharge, community) with its title. */
class WebActivity : BaseActivity() {
    private var webView: WebView? = null

    companion object {
        /**
         * Intent keys written by start and read in onCreate.
         */
        const val EXTRA_TITLE = "title"
        const val EXTRA_URL = "url"

        @JvmStatic
        fun start(activity: Activity?, title: String?, url: String?) {
            if (activity == null || TextUtils.isEmpty(url)) return
            activity.startActivity(
                Intent(activity, WebActivity::class.java)
                    .putExtra(EXTRA_TITLE, title)
                    .putExtra(EXTRA_URL, url)
            )
        }

        @JvmStatic
        fun open(activity: Activity?, title: String?, url: String?) = start(activity, title, url)
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing title extra becomes an empty title.
        title = intent.getStringExtra(EXTRA_TITLE) ?: ""
        val web = WebView(this)
        web.settings.javaScriptEnabled = true
        web.settings.domStorageEnabled = true
        // Setting a WebViewClient makes links load inside this view instead of being handed to
        // another app.
        web.webViewClient = WebViewClient()
        setContentView(web)
        webView = web
        web.loadUrl(intent.getStringExtra(EXTRA_URL) ?: "")
    }

    override fun onBackPressed() {
        val web = webView
        // Once the history is empty, or after onDestroy has cleared the view, back falls through
        // to the default behaviour.
        if (web != null && web.canGoBack()) {
            web.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        webView?.destroy()
        webView = null
        super.onDestroy()
    }
}
