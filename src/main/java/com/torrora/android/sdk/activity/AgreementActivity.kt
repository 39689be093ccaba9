/*
 * Shows a consent screen for two agreements, which must be accepted before login can go on. The
 * agreement text gets two clickable spans, numbered 1 and 2, located by bracket or quote marks.
 * Two separate links open each document in WebActivity: they use the URL from GameDataManager when
 * it starts with http, and a string resource otherwise. Confirm goes on only when neither checkbox
 * is unchecked; it then saves the consent, starts HWLoginActivity and closes this screen. Cancel
 * closes the screen and kills the whole process.
 */
package com.torrora.android.sdk.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Process
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.torrora.android.sdk.R
import com.torrora.android.sdk.base.BaseActivity
import com.torrora.android.sdk.login.HWLoginActivity
import com.core.login.AccountApi
import com.torrelia.login.AgreementPrefs
import com.torrelia.login.AgreementSpan
import com.torrelia.login.DialogHelper
import com.torrelia.login.GameDataManager
import com.torrelia.login.SdkConfig

/**
 *@desc 协议弹窗
 */
class AgreementActivity : BaseActivity() {
    private var agreeCheckBox1: CheckBox? = null
    private var agreeCheckBox2: CheckBox? = null
    private var contentView: TextView? = null

    companion object {
        fun start(activity: Activity) {
            val intent = Intent(activity, AgreementActivity::class.java)
            activity.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.qg_activity_agreement)
        initViews()
        AccountApi.load()
    }

    fun initViews() {
        agreeCheckBox1 = findViewById(R.id.cb_agree_1)
        agreeCheckBox2 = findViewById(R.id.cb_agree_2)
        findViewById<View>(R.id.btn_cancel).setOnClickListener { exitApp(it) }
        findViewById<View>(R.id.btn_confirm).setOnClickListener { onConfirmClick(it) }
        // 协议内容
        val agreementText = getString(R.string.qg_agree_service_and_policy)
        contentView = findViewById(R.id.tv_agreement_content)
        // Each span covers a marked title including both of its marks, so the end passed to
        // setSpan is the closing index plus one. For example, with quotes at 2, 4, 10 and 12, span
        // 1 is [2, 5) and span 2 is [10, 13).
        var span1Index: Int
        var span1IndexEnd: Int
        var span2Index: Int
        var span2IndexEnd: Int
        val hasCornerBrackets = agreementText.contains("\u300a")
        // Text holding the opening bracket mark is split on paired bracket marks. Otherwise the
        // quote characters are taken in turn as open, close, open, close, with each search
        // starting just past the previous one found.
        if (hasCornerBrackets) {
            span1Index = agreementText.indexOf("\u300a")
            span1IndexEnd = agreementText.indexOf("\u300b")
            span2Index = agreementText.indexOf("\u300a", span1Index + 1)
            span2IndexEnd = agreementText.indexOf("\u300b", span1IndexEnd + 1)
        } else {
            span1Index = agreementText.indexOf("\"")
            span1IndexEnd = agreementText.indexOf("\"", span1Index + 1)
            span2Index = agreementText.indexOf("\"", span1IndexEnd + 1)
            span2IndexEnd = agreementText.indexOf("\"", span2Index + 1)
        }
        val spannableString = SpannableStringBuilder(agreementText)
        // 有搜索到span连接
        if (span1Index != -1) {
            val span1 =
                AgreementSpan(this, 1)
            spannableString.setSpan(span1, span1Index, span1IndexEnd + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            val span2 =
                AgreementSpan(this, 2)
            spannableString.setSpan(span2, span2Index, span2IndexEnd + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        contentView?.apply {
            // LinkMovementMethod is what lets clicks reach the spans, and the transparent
            // highlight colour hides the tap highlight.
            movementMethod = LinkMovementMethod.getInstance()
            highlightColor = ContextCompat.getColor(this@AgreementActivity, android.R.color.transparent)
            text = spannableString
        }
        val logo = findViewById<ImageView?>(R.id.img_logo)
        if (SdkConfig.getInstance().isShowLogo) {
            logo?.visibility = View.VISIBLE
        } else {
            logo?.visibility = View.GONE
        }


        findViewById<TextView?>(R.id.tv_agreement_1)?.setOnClickListener {
            onUserAgreementClick(it)
        }
        findViewById<TextView?>(R.id.tv_agreement_2)?.setOnClickListener {
            onPrivacyClick(it)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the spannable, whose spans were built holding this activity, from the view.
        contentView?.text = null
    }

    private fun exitApp(v: View) {
        this.finish()
        Process.killProcess(Process.myPid())
    }

    private fun onConfirmClick(v: View) {
        // Each box blocks confirm only when it exists and is unchecked; for a null box the
        // comparison is false, so confirm goes on.
        if (agreeCheckBox1?.isChecked == false) {
            showAgreeWarning()
            return
        }
        if (agreeCheckBox2?.isChecked == false) {
            showAgreeWarning()
            return
        }
        // Consent is saved before login starts, and finish then removes this screen from the back
        // stack.
        AgreementPrefs.saveAgreed(this)
        HWLoginActivity.startLogin(this, false)
        this.finish()
    }

    private fun onUserAgreementClick(v: View?) {
        // When the agreement string is null nothing opens; any value not starting with http falls
        // back to the bundled URL resource.
        GameDataManager.agreement?.agreement?.let {
            if (it.startsWith("http")) {
                WebActivity.start(this, "", it)
            } else {
                WebActivity.start(this, "", getString(R.string.qg_agreement_1_url))
            }
        }
    }

    private fun onPrivacyClick(v: View?) {
        GameDataManager.agreement?.privacy?.let {
            if (it.startsWith("http")) {
                WebActivity.start(this, "", it)
            } else {
                WebActivity.start(this, "", getString(R.string.qg_agreement_2_url))
            }
        }
    }

    private fun showAgreeWarning() {
        DialogHelper.showConfirmDialog(
            this,
            getString(R.string.gs_common_title_notification),
            getString(R.string.qg_agree_warning),
            null
        )
    }

}
