/*
 * Shows the screen where a user enters a mailed verification code and a new password, and forwards
 * its actions to the host context when that context implements EventListener. Submit sends the
 * email, code and password; resend asks for a new code and restarts a 60-second countdown that
 * locks the resend button. The countdown starts when the view is built, is returned to its idle
 * state on stop, and is cancelled on destroy and on back.
 */
package com.torrelia.login

import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.torrora.android.sdk.GameSdk
import com.torrora.android.sdk.R
import java.lang.ref.WeakReference

class ResetPasswordFragment : SubscribingFragment() {
    /**
     * Empty until setEmail is called; it is sent as-is with every submit and resend event.
     */
    private var email: String = ""
        private set
    /**
     * Held weakly so the fragment does not keep the host alive; it stays null when the context is
     * not an EventListener, and then every event is dropped.
     */
    private var listenerRef: WeakReference<EventListener>? = null
    private var countDownTimer: CountDownTimer? =null
    private var resendButton: TextView? = null
    private var inputHelper: VerifyFormController? = null

    private fun bindViews(parent: View) {
        val btnSubmit = parent.findViewById<TextView>(R.id.tv_submit)
        resendButton = parent.findViewById(R.id.tv_code_resend)
        inputHelper = VerifyFormController(
            requireActivity(),
            parent
        )
        parent.findViewById<View?>(R.id.ib_exit)?.setOnClickListener { onExitClicked() }
        btnSubmit?.setOnClickListener { onSubmitClicked() }
        resendButton?.setOnClickListener { onResendClicked() }
        startCountDown()
        // With showLoginLogo the logo shows and the title is hidden, otherwise the reverse.
        parent.findViewById<View?>(R.id.iv_login_logo)?.visibility =
            if (SdkConfig.getInstance().showLoginLogo) View.VISIBLE else View.GONE
        parent.findViewById<View?>(R.id.tv_title)?.visibility =
            if (SdkConfig.getInstance().showLoginLogo) View.GONE else View.VISIBLE
    }

    private fun startCountDown() {
        resendButton?.setBackgroundResource(R.drawable.hw_button_send_bg_unclickable)
        // 60000 ms with 1000 ms ticks; integer division drops the fraction, so 59400 ms left shows
        // "59s", and onFinish restores the resend label.
        countDownTimer = object : CountDownTimer((60 * 1000).toLong(), 1000) {
            override fun onTick(millisUntilFinished: Long) {
                resendButton?.isClickable = false
                resendButton?.text = "${millisUntilFinished / 1000}s"
            }

            override fun onFinish() {
                resendButton?.text = GameSdk.getInstance().getContext().getString(R.string.gs_common_btn_resend_code)
                resendButton?.isClickable = true
                resendButton?.setBackgroundResource(R.drawable.hw_button_send_bg_selector)
            }
        }.also { it.start() }
    }

    private fun onExitClicked() {
        handleBackPressed()
    }

    private fun onSubmitClicked() {
        val verifyCode = inputHelper?.verifyCode ?: ""
        val newPassword = inputHelper?.password ?: ""
        // Both fields must be non-empty, otherwise the tap does nothing and no error is shown from
        // here.
        if ("" != verifyCode && "" != newPassword) {
            listenerRef?.get()?.onEvent(email, verifyCode, newPassword)
        }
    }

    private fun onResendClicked() {
        // The resend event is sent before the countdown restarts, and it goes out even while email
        // is still empty.
        listenerRef?.get()?.onCodeReceived(email, 4)
        startCountDown()
    }

    fun setEmail(email: String) {
        this.email = email
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is EventListener) {
            listenerRef = WeakReference<EventListener>(context)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.hw_fragment_resetpassword_reset, container, false)
            .also { bindViews(it) }
    }

    override fun onStart() {
        super.onStart()
        // Inputs are cleared on every start, so a code or password typed before the fragment
        // stopped is not kept.
        inputHelper?.clearInputs()
    }

    override fun onDestroy() {
        super.onDestroy()
        countDownTimer?.cancel()
    }

    /**
     * Stopping cancels the countdown and puts the button back in its clickable resend state, so on
     * return the user can resend at once.
     */
    override fun onStop() {
        super.onStop()
        countDownTimer?.cancel()
        resendButton?.text = GameSdk.getInstance().getContext().getString(R.string.gs_common_btn_resend_code)
        resendButton?.isClickable = true
        resendButton?.setBackgroundResource(R.drawable.hw_button_send_bg_selector)
    }

    /**
     * Returns true to mark the back press as handled, after telling the listener the flow is
     * complete and stopping the countdown.
     */
    override fun handleBackPressed(): Boolean {
        listenerRef?.get()?.onComplete()
        countDownTimer?.cancel()
        return true
    }
}
