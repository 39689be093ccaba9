/*
 * Shows the email registration form and forwards its actions to a host activity implementing
 * RegisterListener. onCreateView inflates the layout and wires a LoginFormView whose send-code and
 * submit actions call onSendCodeClicked and onRegisterClicked, which check the fields and then
 * call the listener. Send-code results arrive as EmailCodeEvent on the main thread and start or
 * stop the form's countdown. onStart clears the inputs once unless setShouldLoadOnStart(false) was
 * called first.
 */
package com.torrelia.sdkui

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

// 邮箱注册界面
class RegisterFragment : BaseFragment() {

    companion object {
        fun newInstance(): RegisterFragment {
            return RegisterFragment()
        }
    }

    private var codeEnabled = false
    /**
     * Set in onAttach only when the host implements RegisterListener; if it does not, or the host
     * has been collected, sends and submits do nothing.
     */
    private  var callbackRef: WeakReference<RegisterListener>? = null
    private lateinit var rootView: View
    private  var registerHelper: com.torrelia.login.LoginFormView? = null
    /**
     * Defaults to true, so the first onStart clears the form once. Calling
     * setShouldLoadOnStart(false) beforehand skips that reset.
     */
    private var shouldLoadOnStart: Boolean = true

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is RegisterListener) {
            this.callbackRef = WeakReference(context)
        }
    }

    fun setShouldLoadOnStart(value: Boolean) {
        shouldLoadOnStart = value
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        rootView = inflater.inflate(R.layout.hw_fragment_register, container, false)

        AuthApi.reset()
        // 注册功能
        setupCodeHelper()
        setupExitButton()

        return rootView
    }

    override fun onStart() {
        super.onStart()
        if (shouldLoadOnStart) {
            registerHelper?.clearInputs()
            shouldLoadOnStart = false
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSendEmailCodeResult(event: EmailCodeEvent) {
        Log.d("GSRegisterFragment", "onSendEmailCodeResult: ${event.name}")
        // A send_code.success event starts the form countdown from 60 and send_code.failed stops
        // it; any other name is ignored.
        when (event.name) {
            "send_code.success" -> registerHelper?.startCountdown(60)
            "send_code.failed" -> registerHelper?.stopCountdown()
        }
    }

    private fun setupCodeHelper() {
        val codeLayout = rootView.findViewById<LinearLayout>(R.id.ll_code)
        codeEnabled =
            com.torrelia.login.AgreementPrefs.checkMailVerifyRequired(requireContext())
        registerHelper =
            com.torrelia.login.LoginFormView(requireActivity(), rootView).apply {
                setSendCodeListener(::onSendCodeClicked)
                setSubmitListener(::onRegisterClicked)
            }
    }

    private fun setupExitButton() {
        rootView.findViewById<View>(R.id.ib_exit)?.setOnClickListener(::onExitClicked)
    }

    // 点击事件处理
    private fun onSendCodeClicked(v: View) {
        // A blank or missing email sends nothing; type 1 is passed as given to sendEmailCode.
        registerHelper?.getEmail()?.let { email ->
            if (email.isNotBlank()) {
                callbackRef?.get()?.sendEmailCode(email, 1)
            }
        }
    }

    private fun onRegisterClicked(v: View) {
        val email = registerHelper?.getEmail()
        if (email.isNullOrEmpty()) return

        val password = registerHelper?.getPassword()
        if (password.isNullOrEmpty()) return

        // 需要邮箱验证时，验证码不能为空
        val verifyCode = if (SdkConfig.getInstance().forceMailVerify
            || com.torrelia.login.GameDataManager.initData.productConfig.regMailVerify) {
            registerHelper?.getCode()?.takeIf { it.isNotEmpty() } ?: return
        } else null

        // Registration sends an empty invite code.
        val inviteCode = ""
        callbackRef?.get()?.register(email, password, verifyCode, inviteCode)
    }

    private fun onExitClicked(v: View) {
        requireActivity().onBackPressed()
    }
}
