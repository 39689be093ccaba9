/*
 * Shows an update prompt that compares the latest version from GameDataManager with the installed
 * one, with each version number coloured orange. The later button and the back key both depend on
 * the version's isForceUpdate flag. When the update is forced, back is ignored and later kills the
 * process, so the store is the only way on; otherwise both close the screen. The update button
 * opens this package's store page.
 */
package com.torrora.android.sdk.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Process
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.torrora.android.sdk.GameSdk
import com.torrora.android.sdk.R
import com.torrora.android.sdk.base.BaseActivity
import com.core.login.AppUtils
import com.torrelia.login.GameDataManager

/**
 *@desc 版本更新提示
 */
class CheckActivity : BaseActivity() {
    /** The update fragment this screen shows, when it shows one (UpdateDialogFragment sets it). */
    var currentFragment: androidx.fragment.app.Fragment? = null

    companion object {
        @JvmStatic
        fun start(activity: Activity) {
            val intent = Intent(activity, CheckActivity::class.java)
            activity.startActivity(intent)
        }
    }

    private fun initViews() {
        val versionInfo = GameDataManager.initData.version
        // The new-version line is set only when version info exists; otherwise the layout's own
        // text stays.
        versionInfo?.let {
            val content = resources.getString(R.string.hw_update_new_version) + " ${it.versionName}"
            val spannable = SpannableStringBuilder(content)
            // The colour runs from the first occurrence of the version name to the end of the
            // text; for example, a label followed by " 2.1.0" colours just "2.1.0".
            spannable.setSpan(
                ForegroundColorSpan(resources.getColor(R.color.qg_txt_orange)),
                content.indexOf("${it.versionName}"),
                content.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            findViewById<TextView?>(R.id.tv_new)?.text = spannable
        }

        val currentVersionName = AppUtils.getVersionName(this)
        val content1 = resources.getString(R.string.hw_update_current_version) + " ${currentVersionName}"
        val spannable1 = SpannableStringBuilder(content1)
        spannable1.setSpan(
            ForegroundColorSpan(resources.getColor(R.color.qg_txt_orange)),
            content1.indexOf(currentVersionName + ""),
            content1.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        findViewById<TextView?>(R.id.tv_cur)?.text = spannable1

        findViewById<Button?>(R.id.btn_later)?.setOnClickListener {
           onLaterClick(it)
        }
        findViewById<Button?>(R.id.btn_ok)?.setOnClickListener {
            onOkClick(it)
        }
    }

    private fun onLaterClick(v: View?) {
        val versionInfo = GameDataManager.initData.version
        if (versionInfo != null && versionInfo.isForceUpdate) {
            // 强制更新
            Process.killProcess(Process.myPid())
        } else {
            finish()
        }
    }

    private fun onOkClick(v: View?) {
        try {
            // The market URI combined with setPackage targets only the Play Store app. If that app
            // is absent, startActivity throws and the catch only logs it, so nothing else happens.
            val uri: Uri = Uri.parse("market://details?id=" + GameSdk.getInstance().getContext().packageName)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            intent.setPackage("com.android.vending")
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.qg_dialog_version_tips)
        initViews()
    }

    override fun onBackPressed() {
        val versionInfo = GameDataManager.initData.version
        // Returning without calling super keeps a forced update on screen.
        if (versionInfo!= null && versionInfo.isForceUpdate) {
            return
        }
        super.onBackPressed()
    }

}
