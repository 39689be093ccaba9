/*
 * Shows the password reset form and forwards user actions to the hosting ResetPwdListener. Send
 * code passes the entered email, and submit passes email, code and password once all three are
 * non-empty. Exit and back both cancel. EmailCodeEvent results, received on the main thread, start
 * or cancel a 60-second countdown on the form.
 */
package com.account.trash

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.torrora.android.sdk.R
import java.lang.ref.WeakReference

/**
 * 找回密码的 Fragment
 */
class ResetPwdFragment : BaseFragment() {
    private val TAG = "GSResetPwdFragment"
    private var password: String = ""
    /**
     * Set in onAttach only when the host context implements ResetPwdListener; otherwise every
     * action is dropped.
     */
    private var listenerRef: WeakReference<ResetPwdListener>? = null
    private var panel: LoginFormView? = null

    private fun setupViews(v: View) {
        panel = LoginFormView(this.requireActivity(), v)
        panel?.setSendCodeListener(this::onSendCodeClick)
        panel?.setSubmitListener(this::onSubmitClick)
        val ibExit = v.findViewById<View>(R.id.ib_exit)
        ibExit?.setOnClickListener(this::onExitClick)
    }

    private fun onSendCodeClick(v: View) {
        val email = panel?.getEmail()
        if (email.isNullOrBlank()) return
        // isNullOrBlank returned early for a null email, so email!! cannot throw here.
        listenerRef?.get()?.sendCode(email!!, 4)
    }

    private fun onSubmitClick(v: View) {
        val account = panel?.getEmail()
        // TextUtils.isEmpty lets whitespace-only input through, unlike the blank check used for
        // send code.
        if (TextUtils.isEmpty(account)) return
        val pwd = panel?.getPassword()
        if (TextUtils.isEmpty(pwd)) return

        val code = panel?.getVerificationCode()
        if (TextUtils.isEmpty(code)) return


        listenerRef?.get()?.submit(account!!, code!!, pwd!!)
    }

    private fun onExitClick(v: View) {
        onBackPressed()
    }

    fun setPassword(pwd: String) {
        this.password = pwd
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        if (context is ResetPwdListener)
            listenerRef = WeakReference(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.hw_fragment_resetpassword, container, false)
        setupViews(v)
        return v
    }

    override fun onStart() {
        super.onStart()

    }

    /**
     * 响应返回按钮
     */
    override fun onBackPressed(): Boolean {
        listenerRef?.get()?.onCancel()
        // Returns true to report the back press as handled, after the listener is asked to cancel.
        return true
    }

    /**
     * 响应邮箱验证码发送结果
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSendEmailCodeResult(event: EmailCodeEvent) {
        Log.d(TAG, "onSendEmailCodeResult: " + event.name)
        // Only these two event names change the countdown; any other name is logged and ignored.
        if (event.name == "send_code.success") {
            panel?.startCountDown(60)
        } else if (event.name == "send_code.failed") {
            panel?.cancelCountDown()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onStop() {
        super.onStop()

    }
}
