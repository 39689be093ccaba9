/*
 * Shows the registration form and passes its actions to the host activity through a weakly held
 * AccountCallback, which is captured in onAttach only when the context implements it. Otherwise
 * send-code and register taps do nothing. onCreateView inflates the layout, calls ApiClient.init,
 * then builds the LoginForm and sets the exit handler. Send-code results arrive as ResultData
 * events on the main thread and drive the form's countdown. The pendingStart flag makes the next
 * onStart clear the inputs once.
 */
package com.torrora.android.sdk.account

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.torrora.android.sdk.R
import java.lang.ref.WeakReference

class RegisterFragment : BaseFragment() {

    companion object {

        fun create(): RegisterFragment {
            return RegisterFragment()
        }
    }

    private lateinit var parentView: View

    /**
     * Weak so the fragment does not keep the activity reachable; a cleared reference turns
     * sendEmailCode and register into no-ops.
     */
    private var callbackRef: WeakReference<AccountCallback>? = null

    private var registerInput: LoginForm? = null
    private var mailVerifyRequired = false

    /**
     * True by default, so the first onStart wipes the form; calling setPendingStart(true) asks for
     * another wipe on the next start.
     */
    private var pendingStart = true

    private fun setupInput() {
        val layout = parentView.findViewById<LinearLayout>(R.id.ll_code)
        mailVerifyRequired = DeviceInfo.checkMailVerifyRequired(requireContext())
        registerInput = LoginForm(requireActivity(), parentView).apply {
            setSendCodeListener(this@RegisterFragment::onSendCodeClicked)
            setSubmitListener(this@RegisterFragment::onRegisterClicked)
        }
    }

    private fun setupExitButton() {
        parentView.findViewById<View>(R.id.ib_exit)?.setOnClickListener(this@RegisterFragment::onExitClicked)
    }


    private fun onSendCodeClicked(vw: View) {
        val email = registerInput?.getEmail()
        // isNullOrBlank also rejects whitespace-only input such as "  ", so no code request is
        // sent for it.
        if (email.isNullOrBlank()) return
        callbackRef?.get()?.sendEmailCode(email, 1)
    }

    private fun onRegisterClicked(vw: View) {
        val email = registerInput?.getEmail()
        if (email.isNullOrEmpty()) return
        val password = registerInput?.getPassword()
        if (password.isNullOrEmpty()) return
        var verifyCode: String? = null
        // A code is required when either flag is set; a null initData or productConfig makes the
        // second test false, leaving only forceMailVerify. Without either flag, verifyCode stays
        // null.
        if (SdkConfig.instance.forceMailVerify || AccountDataManager.initData?.productConfig?.regMailVerify == true) {
            verifyCode = registerInput?.getCode()
            if (verifyCode.isNullOrEmpty()) {
                return
            }
        }
        callbackRef?.get()?.register(email, password, verifyCode, "")
    }

    private fun onExitClicked(vw: View) {
        requireActivity().onBackPressed()
    }

    fun setPendingStart(pendingStart: Boolean) {
        this.pendingStart = pendingStart
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is AccountCallback) {
            callbackRef = WeakReference(context)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        parentView = inflater.inflate(R.layout.hw_fragment_register, container, false)
        ApiClient.init()
        setupInput()
        setupExitButton()
        return parentView;
    }

    override fun onStart() {
        super.onStart()
        if (pendingStart) {
            // Cleared only when pendingStart is set, and the flag is reset right after, so later
            // starts keep what was typed.
            registerInput?.clearInputs()
            pendingStart = false
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSendEmailCodeResult(event: ResultData) {
        Log.d("GSRegisterFragment", "onSendEmailCodeResult: ${event.name}")
        when (event.name) {
            "send_code.success" -> {
                // Success starts the form's countdown with 60; failure calls resetSendCode
                // instead, and other event names are ignored.
                registerInput?.startCountDown(60)
            }

            "send_code.failed" -> {
                registerInput?.resetSendCode()
            }
        }
    }
}
