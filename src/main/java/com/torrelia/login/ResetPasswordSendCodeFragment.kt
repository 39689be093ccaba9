/*
 * A fragment that shows an email field and a submit button for the reset-password code step. If
 * the host activity implements EventListener, onAttach keeps it through a weak reference. Submit
 * passes the entered email with code type 4 to onCodeReceived, and both the exit button and a back
 * press call onComplete. The submit button is enabled only while EmailInputView reports that the
 * minimum length is reached, and the field is cleared on every onStart.
 */
package com.torrelia.login

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.torrora.android.sdk.R
import java.lang.ref.WeakReference

class ResetPasswordSendCodeFragment : SubscribingFragment() {
    private var sendCodeHelper: EmailInputView? = null

    /**
     * Weak, so the fragment does not keep the activity alive; it stays null when the host does not
     * implement EventListener, and then the clicks do nothing.
     */
    private var listener: WeakReference<EventListener>? = null

    private fun initViews(view: View) {
        val submitTV = view.findViewById<TextView>(R.id.tv_submit)
        val activity = requireActivity()
        sendCodeHelper = EmailInputView(view, activity)
        // 绑定回调到输入框
        sendCodeHelper?.listener = object : EmailInputView.MinLengthListener {
            override fun onMinLengthReached(ok: Boolean) {
                // 当邮箱有效时，提交按钮可点击；无效时禁用
                submitTV?.isEnabled = ok
            }
        }
        // 关闭按钮：通知上层
        val backBtn = view.findViewById<View>(R.id.ib_exit)
        backBtn?.setOnClickListener { v: View -> onExitClicked(v) }

        // 提交：输入不为空时通知上层发送验证码（codeType=4，对应找回密码）
        submitTV?.setOnClickListener { v: View -> onSubmitClicked(v) }
        // ivLoginLogo
        val ivLoginLogo = view.findViewById<View>(R.id.iv_login_logo)
        // tvTitle
        val tvTitle = view.findViewById<View>(R.id.tv_title)
        // The logo and the title are never both shown: logged in shows the logo and hides the
        // title, otherwise the reverse.
        ivLoginLogo?.setVisibility(if (SdkConfig.get().loggedIn) View.VISIBLE else View.GONE)
        tvTitle?.setVisibility(if (SdkConfig.get().loggedIn) View.GONE else View.VISIBLE)
    }

    private fun onSubmitClicked(view: View) {
        val email = sendCodeHelper!!.getEmail()
        // An empty string stops here, so no onCodeReceived call is made.
        if ("" == email) {
            return
        }
        if (this.listener != null) {
            val eventListener: EventListener? = this.listener!!.get()
            // 找回密码流程的验证码类型（4）
            eventListener?.onCodeReceived(email, 4)
        }
    }


    /**
     * 退出按钮回调：通知上层关闭
     */
    private fun onExitClicked(view: View) {
        if (this.listener != null) {
            val eventListener: EventListener? = this.listener!!.get()
            eventListener?.onComplete()
        }
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is EventListener) {
            this.listener = WeakReference(context)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view =
            inflater.inflate(R.layout.hw_fragment_resetpassword_sendcode, container, false)
        // requireActivity inside initViews works here because onCreateView runs after onAttach.
        this.initViews(view)
        return view
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so coming back to this fragment shows an empty field.
        sendCodeHelper?.clear()
    }

    override fun handleBackPressed(): Boolean {
        this.listener?.get()?.onComplete()
        // Returns true whether or not a listener is present.
        return true
    }
}
