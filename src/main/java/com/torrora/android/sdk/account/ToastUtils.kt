/*
 * Shows short messages as toasts. It prefers a centered custom layout when a live activity is
 * available. Otherwise it falls back to a plain system toast built from the session context.
 * showToast always moves to the UI thread, while showHtmlToast posts nothing and runs on the
 * caller's thread.
 */
package com.torrora.android.sdk.account

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.text.Spanned
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import com.torrora.android.sdk.R
import com.torrora.android.sdk.SessionManager

internal object ToastUtils {

    @Suppress("DEPRECATION")
    private fun showFallbackToast(message: String?) {
        // Does nothing for a null or empty message, or while the session has no context.
        if (message != null && !TextUtils.isEmpty(message) && SessionManager.getInstance().context != null) {
            Toast.makeText(SessionManager.getInstance().context, message, Toast.LENGTH_SHORT).show()
        }
    }

    @SuppressLint("InflateParams")
    private fun showCustomToast(activity: Activity, message: String?) {
        @SuppressLint("InflateParams")
        val view = View.inflate(activity, R.layout.qg_toast, activity.findViewById<ViewGroup>(R.id.toast_layout))
        val toastText = view.findViewById<TextView>(android.R.id.message)
        toastText.text = message
        val newToast = Toast(activity.applicationContext)
        newToast.setGravity(Gravity.CENTER, 0, 0)
        newToast.duration = Toast.LENGTH_SHORT
        newToast.view = view
        newToast.show()
    }

    fun showToast(activity: Activity?, message: String?) {
        // A finishing or destroyed activity takes the fallback path, posted to the main looper so
        // the toast is created there.
        if (activity != null && !activity.isDestroyed && !activity.isFinishing) {
            activity.runOnUiThread { showCustomToast(activity, message) }
        } else {
            Handler(Looper.getMainLooper()).post { showFallbackToast(message) }
        }
    }

    fun showToastRes(activity: Activity?, messageResId: Int) {
        // With a null activity the resource cannot be resolved, so the message is null and the
        // fallback shows nothing.
        val message = activity?.getString(messageResId)
        showToast(activity, message)
    }

    @SuppressLint("InflateParams")
    @Suppress("DEPRECATION")
    fun showHtmlToast(activity: Activity?, message: String?) {
        if (activity != null && !activity.isDestroyed && !activity.isFinishing) {
            @SuppressLint("InflateParams")
            val view = View.inflate(activity, R.layout.qg_toast, activity.findViewById<ViewGroup>(R.id.toast_layout))
            val toastText = view.findViewById<TextView>(android.R.id.message)
            // FROM_HTML_MODE_LEGACY needs API 24; older versions use the deprecated one-argument
            // form.
            val messageSpanned: Spanned = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY)
            } else {
                Html.fromHtml(message)
            }
            toastText.text = messageSpanned
            val newToast = Toast(activity.applicationContext)
            newToast.setGravity(Gravity.CENTER, 0, 0)
            // Stays on screen longer than the plain showToast, which uses LENGTH_SHORT.
            newToast.duration = Toast.LENGTH_LONG
            newToast.view = view
            newToast.show()
        } else {
            // The fallback gets the raw string with its tags unparsed, and it skips the
            // main-thread post that showToast uses.
            showFallbackToast(message)
        }
    }
}
