/*
 * Drives the password reset screen, where a LoginForm wraps the email, code and password views.
 * Send-code and submit clicks are validated here and then passed to the attached activity through
 * a weakly held OrderCallback: onOrderStatus(email, 4) to request a code, onOrderFinished(email,
 * code, password) to submit. Results of sending the code come back as ResultData events on the
 * main thread and drive the form's countdown or reset its send-code control.
 */
package com.torrora.android.sdk.account

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.torrora.android.sdk.R

import java.lang.ref.WeakReference

class ResetPasswordFragment : BaseFragment() {
    private val logTag = "GSResetPwdFragment"

    private var verifyController: LoginForm? = null

    private var toMail = "" // 校验码发送的邮箱

    /**
     * Set only when the attaching context implements OrderCallback; otherwise it stays null and
     * every host call below is skipped. The weak reference avoids holding the activity.
     */
    private var host: WeakReference<OrderCallback>? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OrderCallback) {
            host = WeakReference(context)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val contentView = inflater.inflate(R.layout.hw_fragment_resetpassword, container, false)
        initViews(contentView!!)
        return contentView
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    private fun initViews(contentView: View) {
        // requireActivity throws if the fragment is detached; it is safe here because initViews
        // runs from onCreateView.
        val controller = LoginForm(requireActivity(), contentView)
        controller.setSendCodeListener { view -> sendVerifyCode(view) }
        controller.setSubmitListener { view -> submitCode(view) }
        verifyController = controller
        contentView.findViewById<View>(R.id.ib_exit)?.setOnClickListener {
            onBackPressed()
        }
    }

    private fun sendVerifyCode(view: View) {
        val email = verifyController?.getEmail()
        // A null, empty or whitespace-only email is ignored, and nothing is shown to the user.
        if (!email.isNullOrBlank()) {
            host?.get()?.onOrderStatus(email, 4)
        }
    }

    private fun submitCode(view: View) {
        val email = verifyController?.getEmail()
        // This checks only for null or empty, so a whitespace-only email passes here although
        // sendVerifyCode rejects it.
        if (!email.isNullOrEmpty()) {
            // apply makes this the password, which is passed last to onOrderFinished; all three
            // values must be non-empty.
            verifyController?.getPassword().apply {
                if (!isNullOrEmpty()) {
                    val code = verifyController?.getCode()
                    if (!code.isNullOrEmpty()) {
                        host?.get()?.onOrderFinished(email, code, this)
                    }
                }
            }
        }
    }

    override fun onBackPressed(): Boolean {
        // Tells the host about the cancellation only if the host is still alive, and returns true
        // in every case.
        host?.get()?.onCancelled()
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * 验证码发送结果
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSendEmailCodeResult(event: ResultData) {
        Log.d(logTag, "onSendEmailCodeResult: ${event.name}")
        // Event names other than the two below are ignored.
        when (event.name) {
            "send_code.success" -> {
                // On success the form's countdown starts with the value 60.
                verifyController?.startCountDown(60)
            }
            "send_code.failed" -> {
                verifyController?.resetSendCode()
            }
        }
    }

}
