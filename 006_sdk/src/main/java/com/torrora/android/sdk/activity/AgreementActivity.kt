/*
 * Shows the agreement screen that must be accepted before login. Two checkboxes gate the confirm
 * button, and the consent text gets two link spans placed around its two bracketed titles.
 * Confirming with both boxes ticked passes the activity to DeviceInfo.onAgreementAccepted, opens
 * HWLoginActivity and closes this screen, while cancelling closes it and kills the whole process.
 * Two separate text views open the service agreement and privacy policy in HWWebViewActivity,
 * preferring addresses configured in AccountDataManager over the bundled ones. onDestroy clears
 * the spanned text built in initViews.
 */
package com.torrora.android.sdk.activity

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.os.Process
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.torrora.android.sdk.R
import com.torrora.android.sdk.account.AccountDataManager
import com.torrora.android.sdk.account.AgreementLinkSpan
import com.torrora.android.sdk.account.ApiClient
import com.torrora.android.sdk.account.DeviceInfo
import com.gamesdk.core.SdkConfig
import com.torrora.android.sdk.base.BaseActivity
import com.torrora.android.sdk.login.HWLoginActivity

/**
 * 使用协议页面
 */
class AgreementActivity : BaseActivity() {
    companion object {
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, AgreementActivity::class.java))
        }
    }

    private var agreementContent: TextView? = null
    private var agreeCheckBox1: CheckBox? = null
    private var agreeCheckBox2: CheckBox? = null

    /**
     * Tells the user that both boxes must be ticked. The OK button has no listener, so it only
     * dismisses the dialog, and touches outside the dialog are ignored.
     */
    private fun showWarningDialog() {
        val alertDialog2 = AlertDialog.Builder(this)
            .setTitle(R.string.hw_gameTips_title)
            .setMessage(R.string.qg_agree_warning)
            .setPositiveButton(R.string.hw_network_dialog_ok, null)
            .create()
        alertDialog2.setCanceledOnTouchOutside(false)
        alertDialog2.show()

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.qg_activity_agreement)
        initViews()
        ApiClient.initialize()
    }

    fun initViews() {
        agreeCheckBox1 = findViewById(R.id.cb_agree_1)
        agreeCheckBox2 = findViewById(R.id.cb_agree_2)
        findViewById<View>(R.id.btn_cancel).setOnClickListener {
            finish()
            // Declining ends the whole app process, not just this screen; finish alone would
            // return to whatever activity started this one.
            Process.killProcess(Process.myPid())
        }

        findViewById<View>(R.id.btn_confirm).setOnClickListener {

            // The boxes are checked in turn, and either unticked box raises the same warning. A
            // box missing from the layout (null) counts as ticked, so only present, unticked boxes
            // block the confirm.
            if (agreeCheckBox1 != null && !agreeCheckBox1!!.isChecked) {
                showWarningDialog()
            } else if (agreeCheckBox2 != null && !agreeCheckBox2!!.isChecked) {
                showWarningDialog()

            } else {
                DeviceInfo.onAgreementAccepted(this)
                HWLoginActivity.launch(this, false)
                finish()
            }
        }
        // The four indices mark the opening and closing delimiters of two titles, because the
        // localized string uses either 《》 brackets or plain double quotes.
        var str = getString(R.string.qg_agree_service_and_policy)
        var const0 = 0
        var const1 = 0
        var const2 = 0
        var const3 = 0
        agreementContent = findViewById(R.id.tv_agreement_content)
        // Only the presence of a 《 decides the bracket style, and the second pair is searched for
        // after the first pair. Example: "Read 《A》 and 《B》" gives 5, 7, 13 and 15.
        if (str.contains("《")) {
            const0 = str.indexOf("《", 0)
            const1 = str.indexOf("》", 0)
            const2 = str.indexOf("《", const0 + 1)
            const3 = str.indexOf("》", const1 + 1)
        } else {
            // With quotes, each search starts after the previous quote, so quotes one and two
            // bound the first title and quotes three and four bound the second.
            const0 = str.indexOf("\"", 0)
            const1 = str.indexOf("\"", const0 + 1)
            const2 = str.indexOf("\"", const1 + 1)
            const3 = str.indexOf("\"", const2 + 1)
        }
        val style = SpannableStringBuilder(str)
        // Each span ends at the closing index + 1, so the closing delimiter is included. For the
        // example above, the spans cover [5,8) with id 1 and [13,16) with id 2.
        if (const0 != -1) {
            val clickableSpan1 =
                AgreementLinkSpan(this@AgreementActivity, 1)
            style.setSpan(clickableSpan1, const0, const1 + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            val clickableSpan2 =
                AgreementLinkSpan(this@AgreementActivity, 2)
            style.setSpan(clickableSpan2, const2, const3 + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        // The movement method lets the TextView route taps to the spans, and the transparent
        // highlight hides the selection tint on tap.
        agreementContent?.movementMethod = LinkMovementMethod.getInstance()
        agreementContent?.highlightColor=ContextCompat.getColor(this,android.R.color.transparent)
        agreementContent?.text = style

        val imgLogo: ImageView? = findViewById(R.id.img_logo)
        // The logo follows the SdkConfig showLogo flag; GONE also frees its layout space.
        if (SdkConfig.getInstance().showLogo) {
            imgLogo?.visibility = View.VISIBLE
        } else {
            imgLogo?.visibility = View.GONE
        }

        // Both agreement links read AccountDataManager at tap time, so a value configured after
        // this screen opened is still used. startsWith("http") also matches https addresses.
        findViewById<TextView>(R.id.tv_agreement_1)?.setOnClickListener {
            val accountData =
                AccountDataManager.instance

            //配置的协议地址是网址时直接打开，否则打开默认协议地址
            if (accountData.serviceAgreement.startsWith("http")) {
                HWWebViewActivity.open(
                    this@AgreementActivity,
                    "", accountData.serviceAgreement
                )
            } else {
                HWWebViewActivity.open(
                    this@AgreementActivity,
                    "", getString(R.string.qg_agreement_1_url)
                )
            }
        }

        findViewById<TextView>(R.id.tv_agreement_2)?.setOnClickListener {
            val accountData =
                AccountDataManager.instance
            //配置的协议地址是网址时直接打开，否则打开默认协议地址
            if (accountData.privacyPolicy.startsWith("http")) {
                HWWebViewActivity.open(
                    this@AgreementActivity,
                    "", accountData.privacyPolicy
                )
            } else {
                HWWebViewActivity.open(
                    this@AgreementActivity,
                    "", getString(R.string.qg_agreement_2_url)
                )
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dropping the text releases the spannable, whose link spans were constructed with this
        // activity.
        agreementContent?.text=null
    }
}
