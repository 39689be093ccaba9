/*
 * Shows a set of notices as radio-button tabs built from AccountDataManager.channelList, one per
 * entry. Checking a tab loads that entry's HTML content into a WebView. The first tab starts
 * checked and its notice is loaded directly in onCreate. On destroy the WebView is blanked, its
 * history cleared and then destroyed.
 */
package com.torrora.android.sdk.activity

import android.os.Bundle
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import com.torrora.android.sdk.R
import com.torrora.android.sdk.base.BaseActivity
import com.torrora.android.sdk.account.AccountDataManager

class NoticeActivity : BaseActivity() {

    private val logTag: String = "GSNoticeAct"
    private var webView: WebView? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.qg_activity_notice)
        webView = findViewById(R.id.noticeWebview)
        findViewById<View>(R.id.flBlack)?.setOnClickListener { finish() }
        configureWebView()

        // With an empty list no tabs are added, and loadNotice(0) returns without loading
        // anything.
        for (index in AccountDataManager.channelList.indices) {
            addNoticeTab(findViewById(R.id.ll_type) , index, AccountDataManager.channelList[index].title)
        }
        loadNotice(0)
    }

    private fun addNoticeTab(parent: LinearLayout, index: Int, title: String) {
        val child = View.inflate(this, R.layout.qg_view_notice_title, null) as RadioButton
        // The first tab is checked before its listener is attached, so no load fires here. That is
        // why onCreate loads index 0 itself.
        if (index == 0) {
            child.isChecked = true
        }
        child.text = title.trim()
        child.id = index
        // The listener reads this tag to pick the entry. For example, checking the third tab loads
        // channelList[2].
        child.tag = index
        child.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                loadNotice(buttonView.tag as Int)
            }
        }
        val params = RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT)
        params.setMargins(0, 0, 0, 0)
        parent.addView(child, params)
    }

    private fun configureWebView() {
        // The cache is turned off so each load renders the current content string. JavaScript is
        // enabled for the notice HTML.
        webView?.settings?.cacheMode = WebSettings.LOAD_NO_CACHE
        webView?.settings?.javaScriptEnabled = true
    }

    private fun loadNotice(index: Int) {
        val dataManager = AccountDataManager
        // Guards against an index past the list, such as 0 when the list is empty.
        if (index >= dataManager.channelList.size) {
            return
        } else {
            webView?.loadDataWithBaseURL("", dataManager.channelList[index].content, "text/html", "utf-8", null)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Loads a blank page before clearing history and destroying, so the view is emptied first.
        webView?.loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
        webView?.clearHistory()
        webView?.destroy()
    }
}
