/*
 * Signs in with Telegram inside a WebView and returns the user id and first name to the caller as
 * an activity result, which handleResult maps to tracker calls with openType "32". onCreate loads
 * the service's telegramLogin callback page. When the first page finishes, the client loads
 * Telegram's OAuth page, whose return_to points back at that callback. The returned page calls the
 * JObject bridge, which acts only when the WebView's current URL has the same scheme, host and
 * port as ConnectManager.baseUrl. currentPageUrl is written by the WebView client and read on the
 * bridge's JavaScript thread, hence @Volatile.
 */
package com.torrora.android.sdk.thirdlogin

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.TextView
import com.torrora.android.sdk.GameSdk
import com.torrora.android.sdk.R
import com.torrora.android.sdk.base.BaseActivity
import com.torrelia.login.ConnectManager
import com.torrelia.login.GameDataManager
import com.torrelia.login.ManifestMetaReader
import com.torrelia.login.NoOpTracker
import java.lang.ref.WeakReference
import org.json.JSONObject

class TGLoginActivity : BaseActivity() {

    companion object Launcher {

        @JvmStatic
        fun start(activity: Activity) {
            val intent = Intent(activity, TGLoginActivity::class.java)
            activity.startActivityForResult(intent, 1202)
        }

        @JvmStatic
        fun handleResult(requestCode: Int, resultCode: Int, data: Intent?, loginListener: NoOpTracker) {

            /*
             * 第三方登录
             */
            when (1202) {
                // This branch runs only when requestCode equals 1202, so callers can pass every
                // activity result through and the others are ignored.
                requestCode -> {

                    when (resultCode) {
                        Activity.RESULT_OK -> {
                            // The "name" extra carries the firstName set by JsBridge and is passed
                            // on as the user name. The same "32" is sent for all three outcomes.
                            val uid = data?.getStringExtra("uid")
                            val name = data?.getStringExtra("name")
                            Log.d("GSTGLoginActivity", "tg login success uid=$uid" + " token=" + name)
                            loginListener.onSignInSuccess(
                                uid,
                                name,
                                "null",
                                "",
                                "32"
                            )
                        }
                        Activity.RESULT_CANCELED -> {
                            loginListener.onSignInCancelled("32")
                        }
                        else -> {
                            // Any result code other than OK or CANCELED is a failure, with the
                            // "error" extra or an empty message.
                            val resultFail = data?.getStringExtra("error") ?: ""
                            loginListener.onSignInFailed("32", resultFail)
                        }
                    }
                }
            }
        }
    }

    private var webView: android.webkit.WebView? = null
    private var titleView: TextView? = null
    private var loadingView: FrameLayout? = null

    @Volatile
    private var currentPageUrl: String? = null

    private fun isServicePageLoaded(): Boolean {
        val page = currentPageUrl?.let { Uri.parse(it) } ?: return false
        val base = Uri.parse("${ConnectManager.baseUrl}")
        val pageHost = page.host ?: return false
        return page.scheme.equals(base.scheme, ignoreCase = true) &&
                pageHost.equals(base.host, ignoreCase = true) &&
                page.port == base.port
    }

    private fun initViews() {
        webView = findViewById(R.id.web_view)
        titleView = findViewById(R.id.tv_title)
        loadingView = findViewById(R.id.loading_view)

        // The toolbar back button cancels outright, whereas the hardware back key first walks back
        // through web history.
        findViewById<View>(R.id.ib_back).setOnClickListener(this::onBackClicked)
        titleView?.text = getString(R.string.gs_login_title_tg_login)
        titleView?.visibility = View.VISIBLE
        loadingView?.visibility = View.VISIBLE
    }

    private fun setupWebView() {
        val webview = webView
        val webSettings: WebSettings? = webView?.settings
        // The settings are applied only when both the WebView and its settings exist.
        if (webview != null && webSettings != null) {
            webSettings.javaScriptEnabled = true
            webSettings.cacheMode = WebSettings.LOAD_DEFAULT
            webSettings.domStorageEnabled = true
            webSettings.loadsImagesAutomatically = true
            webSettings.loadWithOverviewMode = true
            webSettings.useWideViewPort = true
            webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            webSettings.blockNetworkImage = false
        }
        webView?.webChromeClient = TgChromeClient()
        webView?.webViewClient = OAuthWebViewClient()
        // Page scripts reach JsBridge.callAndroidFunction through the name JObject.
        webView?.addJavascriptInterface(JsBridge(this), "JObject")
    }

    private fun onBackClicked(view: View) {
        finishWithCancel()
    }

    class TgChromeClient : WebChromeClient()

    inner class OAuthWebViewClient : WebViewClient() {

        private val activity: TGLoginActivity = this@TGLoginActivity
        /**
         * Makes sure the OAuth URL is loaded only once. Without it, the OAuth page finishing would
         * trigger the same load again, over and over.
         */
        private var pageLoaded: Boolean = false

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            activity.currentPageUrl = url
            super.onPageStarted(view, url, favicon)
        }

        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            Log.d("GSTGLoginActivity", "shouldOverrideUrlLoading $url")
            // Null, empty, http and https URLs stay in the WebView. Other schemes go to the
            // system, and if nothing can handle them the exception is only printed while the load
            // is still consumed.
            if (url.isNullOrEmpty() || url.startsWith("http") || url.startsWith("https")) {
                return super.shouldOverrideUrlLoading(view, url)
            } else {
                try {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    activity.startActivity(intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                return true
            }
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            // The WebView's current URL is preferred over the reported one, so the origin check in
            // the bridge sees the page that is actually showing.
            activity.currentPageUrl = view?.url ?: url
            super.onPageFinished(view, url)

            if (!pageLoaded) {
                pageLoaded = true

                val botName =
                    ManifestMetaReader.getMetaData(
                        GameSdk.instance.context,
                        "TG_BOT_NAME"
                    )
                val botId =
                    ManifestMetaReader.getMetaData(
                        GameSdk.instance.context,
                        "TG_BOT_ID"
                    )
                // the meta-data value carries a two-character prefix before the id
                val id = botId?.substring(2)


                // return_to is the same callback path onCreate loads, percent-encoded (%2F, %3F,
                // %3D, %26) so it travels as one query value. origin is the base URL left
                // unencoded.
                val url = "https://oauth.telegram.org/auth?" +
                        "bot_id=${id}" +
                        "&origin=${ConnectManager.baseUrl}" +
                        "&embed=1" +
                        "&request_access=write" +
                        "&return_to=${ConnectManager.baseUrl}".plus("%2Fcallback%2FtelegramLogin%3Fbotname%3D$botName%26productCode%3D${GameDataManager.gameCode}")
                Log.d("GSTGLoginActivity", "load url2: $url")
                webView?.loadUrl(url)

                // The loading overlay is hidden 800 ms after the OAuth load is requested, not when
                // that page finishes loading.
                val handle = Handler(Looper.getMainLooper())
                handle.postDelayed({
                    hideLoading(activity)
                }, 800)
            }

        }

        private fun hideLoading(activity: TGLoginActivity) {
            activity.loadingView?.visibility = View.GONE
        }

    }

    class JsBridge(activity: BaseActivity?) {
        private val activityRef: WeakReference<BaseActivity?>

        init {
            activityRef = WeakReference(activity)
        }

        @JavascriptInterface
        fun callAndroidFunction(msg: String) {
            Log.d("GSTGLoginActivity", "callAndroidFunction $msg")
            val owner = activityRef.get()
            // Messages are dropped unless the activity is still alive and its current page is on
            // the service origin.
            if (owner !is TGLoginActivity || !owner.isServicePageLoaded()) {
                Log.d("GSTGLoginActivity", "callAndroidFunction ignored for current page")
                return
            }
            try {
                val json = JSONObject(msg)
                val action = json.optString("action")
                if ("telegramOauth" == action) {
                    val paramsError: () -> Unit = {
                        activityRef.get()?.finishWithFail("params is null")
                    }
                    // Success needs a params object and a live activity. getString throws if
                    // userId or firstName is missing; the catch then logs it and the activity
                    // stays open. Without params, paramsError finishes with failure, which does
                    // nothing if the activity is gone.
                    json.optJSONObject("params")?.let { params ->
                        activityRef.get()?.let { activity ->
                            val intent = Intent()
                            intent.putExtra("uid", params.getString("userId"))
                            intent.putExtra("name", params.getString("firstName"))
                            activity.finishWithOK(intent)
                            // This is a non-local return out of callAndroidFunction through the
                            // inline lets, so paramsError is skipped.
                            return
                        }
                    }
                    paramsError()
                }
            } catch (e: Exception) {
                Log.e("GSTGLoginActivity", "Exception " + e.message)
                e.printStackTrace()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.hw_activity_web)
        initViews()
        setupWebView()
        val botName =
                ManifestMetaReader.getMetaData(GameSdk.instance.context, "TG_BOT_NAME")

        val url = "${ConnectManager.baseUrl}".plus("/callback/telegramLogin?botname=$botName&productCode=${GameDataManager.gameCode}")
        Log.d("GSTGLoginActivity", "load url: $url")
        webView?.loadUrl(url)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back walks the WebView history first; only when there is no history does the key reach
        // the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView!!.canGoBack()) {
            webView!!.goBack()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

}
