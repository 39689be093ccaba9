/*
 * Shows the email registration form and sends its send-code and submit actions to the host through
 * a weakly held RegisterNavigator. It also reacts to email-code result events on the main thread.
 * listenerRef is set only when the attached context implements RegisterNavigator, and otherwise
 * both actions do nothing. onCreateView inflates the layout, initialises AccountApi and builds the
 * LoginFormView, and onStart clears the inputs while firstStart is set.
 */
package com.account.trash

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

    /**
     * get() may return null once the host is gone, so each use goes through a safe call.
     */
    private var listenerRef: WeakReference<RegisterNavigator>? = null
    private var firstStart = true               // 首次 -> 判定清空输入框的开关

    private lateinit var parentView: View
    private var formController: LoginFormView? = null

    private var agreedToTerms = false

    companion object {
        fun newInstance(): RegisterFragment = RegisterFragment()
    }

    /**
     * This must run after parentView is inflated, because both the lookup and LoginFormView read
     * from it.
     */
    private fun setupForm() {
        val llCode = parentView.findViewById<LinearLayout>(R.id.ll_code)

        agreedToTerms = SpHelper.isAgreed(requireContext())
        formController = LoginFormView(requireActivity(), parentView).apply {
            setSendCodeListener { sendCode() }
            setSubmitListener {
                register()
            }
        }
    }

    private fun bindExitButton() {
        parentView.findViewById<View>(R.id.ib_exit)?.setOnClickListener {
            requireActivity().onBackPressed()
        }
    }

    /**
     * A null or blank email, or a missing navigator, sends nothing.
     */
    private fun sendCode() {
        val email = formController?.getEmail()
        listenerRef?.get()?.let {
            if (!email.isNullOrBlank()) {
                it.sendEmailCode(email, 1)
            }
        }
    }

    /**
     * The fields are checked in order, and the first empty one ends the attempt silently: email,
     * then password, then the verification code. The code is required only when either config flag
     * is set, and otherwise it stays null.
     */
    private fun register() {
        val email = formController?.getEmail()
        if (email.isNullOrEmpty()) return
        val password = formController?.getPassword()
        if (password.isNullOrEmpty()) return
        var code: String? = null
        // 走到注册Fragment ,已处在强制邮箱注册场景下 or 后台配置邮箱注册
        if (com.torrelia.login.SdkConfig.getInstance().forceMailVerify || com.torrelia.login.GameDataManager.initData.productConfig.regMailVerify) {
            code = formController?.getVerificationCode()
            if (code.isNullOrEmpty()) return
        }
        val inviteCode = ""
        listenerRef?.get()?.registerWithEmail(email, password, code, inviteCode)
    }

    /**
     * Setting this to true makes the next onStart clear the form once, and onStart then resets it
     * to false.
     */
    fun setFirstStart(b: Boolean) {
        firstStart = b
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is RegisterNavigator) {
            listenerRef = WeakReference(context)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        parentView = inflater.inflate(R.layout.hw_fragment_register, container, false)
        AccountApi.init()
        setupForm()
        bindExitButton()
        return parentView
    }

    override fun onStart() {
        super.onStart()
        if (firstStart) {
            formController?.clearInputs()
            firstStart = false
        }
    }

    /**
     * A success event starts the form countdown with 60 and a failure event cancels it. Any other
     * event name is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSendEmailCodeResult(event: EmailCodeEvent) {
        Log.d("GSRegisterFragment", "onSendEmailCodeResult: ${event.name}")
        when(event.name) {
            "send_code.success" -> {
                formController?.startCountDown(60)
            }
            "send_code.failed" -> {
                formController?.cancelCountDown()
            }
            else -> {}
        }
    }
}
