/*
 * Shows in-app notices, with one radio tab for each entry in GameDataManager.notices and a WebView
 * that renders the selected notice's HTML content. onCreate builds the tabs, then loads notice 0.
 * Checking a tab loads the notice whose index is stored in the tab's tag. onDestroy blanks and
 * destroys the WebView.
 */
package com.torrora.android.sdk.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import com.torrora.android.sdk.R
import com.torrora.android.sdk.base.BaseActivity
import com.torrelia.login.GameDataManager

class NoticeActivity : BaseActivity() {

    private val logTag = "GSNoticeAct"
    private var webView: WebView? = null

    /**
     * The tab's id and tag are both the notice index i, and onNoticeTabChecked reads the tag back
     * to choose the notice. Only index 0 starts checked, to match the loadNotice(0) call in
     * onCreate.
     */
    private fun addNoticeTab(layout: LinearLayout, i: Int, title: String) {
        val radioButton = View.inflate(this, R.layout.qg_view_notice_title, null) as RadioButton
        if (i == 0) {
            radioButton.isChecked = true
        }
        radioButton.text = title.trim()
        radioButton.id = i
        radioButton.tag = i
        radioButton.setOnCheckedChangeListener { compoundButton, isChecked ->
            onNoticeTabChecked(this, compoundButton, isChecked)
        }
        val layoutParams = RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.setMargins(0, 0, 0, 0)
        layout.addView(radioButton, layoutParams)
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView() {
        webView?.settings?.cacheMode = WebSettings.LOAD_NO_CACHE
        webView?.settings?.javaScriptEnabled = true
    }

    private fun loadNotice(i: Int) {
        // An index past the end of the list returns without loading anything. For example,
        // loadNotice(0) with an empty notice list leaves the WebView untouched.
        if (i >= GameDataManager.notices.size) {
            return
        }
        webView?.loadDataWithBaseURL(
            "",
            GameDataManager.notices[i].content,
            "text/html",
            "utf-8",
            null
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.qg_activity_notice)
        webView = findViewById(R.id.noticeWebview)
        findViewById<View>(R.id.flBlack)?.setOnClickListener { view ->
            onCloseClick(this, view)
        }
        setupWebView()
        // Tabs are added in list order, so a tab's position matches its index in notices.
        for (i in 0 until GameDataManager.notices.size) {
            addNoticeTab(
                findViewById(R.id.ll_type),
                i,
                GameDataManager.notices[i].title
            )
        }
        loadNotice(0)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The page is replaced with empty content and the history is cleared before destroy()
        // releases the WebView.
        webView?.loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
        webView?.clearHistory()
        webView?.destroy()
    }

    companion object {
        private fun onNoticeTabChecked(
            noticeActivity: NoticeActivity,
            compoundButton: CompoundButton,
            isChecked: Boolean
        ) {
            // Switching tabs also fires this listener for the tab being unchecked, so that call
            // returns early and only the newly checked tab loads.
            if (!isChecked) return
            val tab = compoundButton.tag as Int
            noticeActivity.loadNotice(tab)
        }

        private fun onCloseClick(noticeActivity: NoticeActivity, view: View) {
            noticeActivity.finish()
        }
    }
}
