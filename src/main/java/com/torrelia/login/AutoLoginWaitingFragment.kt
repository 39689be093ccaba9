/*
 * Shows a dialog that counts down before an automatic login with a saved token, so the user can
 * cancel in time to switch accounts. show starts a daemon Timer whose ticks post message 1 to a
 * main-looper Handler. The Handler lowers remainingMillis, redraws the countdown on the button
 * and, once time runs out, asks the listener to log in with lastToken. showLoginSuccess then shows
 * the account and closes the dialog shortly after with onWaitComplete. remainingMillis is shared
 * by the tick handler and onDismiss, which reports onCancelled only when the dialog closes with
 * more than one interval left.
 */
package com.torrelia.login

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentTransaction
import com.torrora.android.sdk.GameSdk
import com.torrora.android.sdk.R
import com.torrora.android.sdk.http.bean.InitData
import java.lang.ref.WeakReference
import java.util.Timer
import java.util.TimerTask

class AutoLoginWaitingFragment : DialogFragment() {

    companion object {

        private const val KEY_USER_NAME = "user_name"
        private const val KEY_LAST_TOKEN = "last_token"
        /**
         * Countdown budget in milliseconds: with the 500 ms interval and a 1000 ms first delay,
         * the auto-login fires on the sixth tick, about four seconds after show.
         */
        private const val COUNTER_START_MILLIS = 3000
        private const val REFRESH_INTERVAL_MS: Long = 500

        /**
         * Name and token go into the arguments bundle, but the listener is set only on this
         * instance and held weakly. A fragment recreated from its arguments, or one whose listener
         * was collected, sends no callbacks.
         */
        @JvmStatic
        fun newInstance(
            userName: String,
            userToken: String,
            listener: LoginWaitingListener
        ): AutoLoginWaitingFragment {
            val fragment = AutoLoginWaitingFragment()
            val args = Bundle()
            args.putString(KEY_USER_NAME, userName)
            args.putString(KEY_LAST_TOKEN, userToken)
            fragment.arguments = args
            fragment.listenerRef = WeakReference(listener)
            return fragment
        }
    }

    private var listenerRef: WeakReference<LoginWaitingListener>? = null

    private var userName: String? = null
    private var lastToken: String? = null

    private var countdownTimer: Timer? = null
    /**
     * Drops by REFRESH_INTERVAL_MS on each tick; onDismiss reads it to tell an early close from a
     * finished wait.
     */
    private var remainingMillis = COUNTER_START_MILLIS

    private var accountText: TextView? = null
    private var loginStateText: TextView? = null
    private var cancelAutoButton: TextView? = null
    private var progressBar: ProgressBar? = null
    private var successIcon: ImageView? = null

    /**
     * Ticks come from the timer thread but are handled here on the main looper, where views may be
     * touched.
     */
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            // Trace from 3000: ticks give 2500 and 2000 (label 2s), then 1500 and 1000 (1s). At
            // 500 the button becomes unclickable and seconds is 0, so the label stays as it is.
            // The next tick gives 0, which ends the countdown.
            remainingMillis -= REFRESH_INTERVAL_MS.toInt()

            if (remainingMillis < 1000) {
                cancelAutoButton?.isClickable = false
            }

            // At zero the timer stops, the cancel button disappears and the dialog cannot be
            // cancelled before the listener is asked to log in.
            if (remainingMillis < REFRESH_INTERVAL_MS.toInt()) {
                countdownTimer?.cancel()
                countdownTimer = null
                cancelAutoButton?.visibility = View.GONE
                dialog?.setCancelable(false)
                listenerRef?.get()?.onAutoLoginRequested(lastToken)
            } else {
                if (isAdded && dialog?.isShowing == true) {
                    val seconds = remainingMillis / 1000
                    if (seconds == 0) return

                    val baseText = GameSdk.getInstance().context
                        .getString(R.string.gs_autoLogin_btn_switch_account) +
                            " ${seconds}s"
                    val highlight = "${seconds}s"
                    cancelAutoButton?.text = buildHighlightedText(baseText, highlight)
                }
            }
        }
    }

    /**
     * Callbacks to the host: onCancelled on an early close, onAutoLoginRequested when the
     * countdown ends, onWaitComplete after the success state.
     */
    interface LoginWaitingListener {
        fun onCancelled()
        fun onAutoLoginRequested(token: String?)
        fun onWaitComplete()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, theme)
        arguments?.let {
            userName = it.getString(KEY_USER_NAME)
            lastToken = it.getString(KEY_LAST_TOKEN)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.qg_view_waitting_auto, container, false)
        bindViews(view)
        return view
    }

    /**
     * Leaving the screen dismisses the dialog; if the countdown is still running, onDismiss
     * reports this as a cancel.
     */
    override fun onPause() {
        super.onPause()
        dismissAllowingStateLoss()
    }

    /**
     * The countdown starts only here, after the add is committed; commitAllowingStateLoss lets the
     * dialog show even after the host has saved its state.
     */
    override fun show(transaction: FragmentTransaction, tag: String?): Int {
        transaction.add(this, tag)
        val id = transaction.commitAllowingStateLoss()

        // Timer(true) runs on a daemon thread; the first tick comes after 1000 ms, then one every
        // 500 ms.
        countdownTimer = Timer(true)
        countdownTimer?.scheduleAtFixedRate(
            object : TimerTask() {
                override fun run() {
                    handler.sendEmptyMessage(1)
                }
            },
            1000L,
            REFRESH_INTERVAL_MS
        )
        return id
    }

    override fun onDismiss(dialog: DialogInterface) {
        countdownTimer?.cancel()
        countdownTimer = null
        // Only more than one interval left counts as an early close. At 500 or 0 nothing is
        // reported, which covers the finished countdown and the success dismissal.
        if (remainingMillis > REFRESH_INTERVAL_MS.toInt()) {
            listenerRef?.get()?.onCancelled()
        }
        super.onDismiss(dialog)
    }

    /**
     * Reads the account from LoginDataStore, shows the guest label for guest accounts while
     * attached, and closes the dialog 500 ms later.
     */
    fun showLoginSuccess() {
        var username = LoginDataStore.userData?.username ?: ""

        val userData = LoginDataStore.userData
        if (userData?.isGuest == true && isAdded) {
            username = GameSdk.getInstance().context.getString(R.string.gs_login_msg_guest_username)
        }

        val usernameMaxLength = 15
        // Names over 15 characters are cut to 15 and get "...", so a 20-character name shows as 18
        // characters.
        if (username.length > usernameMaxLength) {
            username = username.substring(0, usernameMaxLength) + "..."
        }

        accountText?.text = username
        loginStateText?.text = GameSdk.getInstance().context
            .getString(R.string.gs_login_msg_success)
        progressBar?.visibility = View.GONE
        successIcon?.visibility = View.VISIBLE

        // With no activity the delayed dismiss is skipped, so onWaitComplete is not sent.
        if (activity != null) {
            Handler(Looper.getMainLooper()).postDelayed(
                { dismissAndNotifyListener() },
                REFRESH_INTERVAL_MS
            )
        }
    }

    private fun dismissAndNotifyListener() {
        // When the countdown has finished, remainingMillis is 0, so this dismissal does not also
        // trigger onCancelled.
        dismissAllowingStateLoss()
        listenerRef?.get()?.onWaitComplete()
    }

    private fun bindViews(view: View) {
        accountText = view.findViewById(R.id.qg_txt_auto_account)
        loginStateText = view.findViewById(R.id.qg_txt_auto_login_state)
        cancelAutoButton = view.findViewById(R.id.qg_btn_login_cancel_auto)
        progressBar = view.findViewById(R.id.qg_prog_login)
        successIcon = view.findViewById(R.id.qg_img_login_success_state)

        val name = userName
        if (name != null) {
            var displayName = name
            val maxLength = 15
            if (displayName.length > maxLength) {
                displayName = displayName.substring(0, maxLength) + "..."
            }
            accountText?.text = displayName
        } else {
            accountText?.visibility = View.GONE
        }

        // Removes the default dialog background; with cancelable off, back and outside taps do
        // nothing, and the button is the only way to cancel.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setCancelable(false)

        // Starts at remainingMillis / 1000, which is 3 before the first tick.
        val initialText = GameSdk.getInstance().context
            .getString(R.string.gs_autoLogin_btn_switch_account) +
                " ${remainingMillis / 1000}s"
        val highlightText = "${remainingMillis / 1000}s"
        cancelAutoButton?.text = buildHighlightedText(initialText, highlightText)
        cancelAutoButton?.setOnClickListener { onCancelClick(it) }
    }

    private fun onCancelClick(view: View?) {
        // Stopping the timer and dropping queued ticks first keeps a pending tick from requesting
        // auto-login after the user chose to cancel. The button is clickable only while
        // remainingMillis is at least 1000, so onDismiss then reports onCancelled.
        countdownTimer?.cancel()
        countdownTimer = null
        handler.removeMessages(1)
        dismissAllowingStateLoss()
        logoutSocialProviders()
    }

    private fun logoutSocialProviders() {
        // Signs out of each third-party provider that the init data enables, passing each helper
        // call its own provider code.
        if (InitData.showGoogleLogin) {
            GoogleSignInManager.signOut(requireActivity(), null)
        }
        if (InitData.showFBLogin) {
            ThirdLoginHelper.logout(requireActivity(), "6")
        }
        if (InitData.showNaverLogin) {
            ThirdLoginHelper.logout(requireActivity(), "9")
        }
        if (InitData.showTwitterLogin) {
            ThirdLoginHelper.logout(requireActivity(), "10")
        }
        if (InitData.showLineLogin) {
            ThirdLoginHelper.logout(requireActivity(), "11")
        }
    }

    private fun buildHighlightedText(
        fullText: String,
        highlightText: String
    ): SpannableStringBuilder {
        // Colours only the first occurrence of highlightText, and returns the text plain if it is
        // absent. For "Switch 3s" with "3s", start is 7 and the span covers 7 to 9.
        val start = fullText.indexOf(highlightText)
        if (start < 0) {
            return SpannableStringBuilder(fullText)
        }
        val end = start + highlightText.length
        var ssb = SpannableStringBuilder(fullText)
        ssb.clearSpans()
        ssb = ssb.replace(start, end, highlightText)
        ssb.setSpan(
            AccentClickableSpan(),
            start,
            start + highlightText.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return ssb
    }

    /**
     * Only recolours the covered text with the countdown colour resource; its click does nothing,
     * so taps are left to the button's own listener.
     */
    private class AccentClickableSpan : ClickableSpan() {
        override fun onClick(widget: View) = Unit

        override fun updateDrawState(ds: TextPaint) {
            ds.color = ContextCompat.getColor(
                GameSdk.getInstance().context,
                R.color.sdk_auto_login_countdown_tv
            )
        }
    }

    /**
     * Each of these NoOpTracker subclasses only writes one log line when onSignedOut is called.
     */
    class FacebookLogoutCallback : NoOpTracker() {
        override fun onSignedOut() {
            Log.d("GSAutoLoginWaitingFra", "Facebook logout")
        }
    }

    class NaverLogoutCallback : NoOpTracker() {
        override fun onSignedOut() {
            Log.e("GSAutoLoginWaitingFra", "naver logout")
        }
    }

    class TwitterLogoutCallback : NoOpTracker() {
        override fun onSignedOut() {
            Log.e("GSAutoLoginWaitingFra", "twitter logout")
        }
    }

    class LineLogoutCallback : NoOpTracker() {
        override fun onSignedOut() {
            Log.e("GSAutoLoginWaitingFra", "line logout")
        }
    }
}
