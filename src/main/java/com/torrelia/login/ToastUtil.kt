package com.torrelia.login

import android.app.Activity
import android.os.Build
import android.text.Html
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.StringRes
import com.torrora.android.sdk.GameSdk
import com.torrora.android.sdk.R

/**
 * Shows a custom-layout toast while a live Activity is available, and otherwise a plain Toast
 * through GameSdk.getInstance().context.
 */
object ToastUtil {
    
    /**
     * 显示简单的 Toast
     */
    private fun showAppToast(text: String?) {
        // A null text shows nothing.
        if (text != null) {
            if (!TextUtils.isEmpty(text) && GameSdk.getInstance().context != null) {
                Toast.makeText(GameSdk.getInstance().context, text, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * 显示自定义布局的 Toast
     */
    private fun showPlainToast(activity: Activity, text: String?) {
        val toastLayout = View.inflate(activity, R.layout.qg_toast, activity.findViewById(R.id.toast_layout))
        val toastText = toastLayout.findViewById<TextView>(android.R.id.message)
        toastText.text = text
        // The layout is inflated from the activity, but the Toast itself is built on the
        // application context.
        Toast(activity.applicationContext).apply {
            setGravity(Gravity.CENTER, 0, 0)
            duration = Toast.LENGTH_SHORT
            setView(toastLayout)
        }.show()
    }
    
    /**
     * 显示 Toast 的统一入口
     * @param context 上下文（建议传入 Activity）
     * @param text 要显示的文本
     */
    fun showToast(context: Activity?, text: String?) {
        when {
            // Activity 可用时切换到主线程显示
            context != null && !context.isDestroyed && !context.isFinishing -> {
                context.runOnUiThread {
                    showPlainToast(context, text)
                }
            }
            // 非 Activity 环境
            else -> {
                showAppToast(text)
            }
        }
    }
    
    /**
     * 显示 Toast 的统一入口（资源 ID 版本）
     * @param context 上下文（建议传入 Activity）
     * @param resId 字符串资源 ID
     */
    fun showToast(context: Activity?, @StringRes resId: Int) {
        // With a null context the text is also null, so nothing is shown.
        val text = context?.getString(resId)
        showToast(context, text)
    }
    
    /**
     * 显示 HTML 格式的 Toast
     * @param context 上下文（建议传入 Activity）
     * @param text 包含 HTML 标签的文本
     */
    fun showHtmlToast(context: Activity?, text: String?) {
        // Unlike showToast, this does not switch to the UI thread, so it must be called on the
        // main thread. The fallback passes the text with its tags unparsed.
        if (context != null && !context.isDestroyed && !context.isFinishing) {
            val view = View.inflate(context, R.layout.qg_toast, context.findViewById(R.id.toast_layout))
            val toastText = view.findViewById<TextView>(android.R.id.message)
            
            // 处理 HTML 文本
            val spanned = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY)
            } else {
                @Suppress("DEPRECATION")
                Html.fromHtml(text)
            }
            toastText.text = spanned
            
            Toast(context.applicationContext).apply {
                setGravity(Gravity.CENTER, 0, 0)
                duration = Toast.LENGTH_LONG
                setView(view)
            }.show()
        } else {
            showAppToast(text)
        }
    }
}
