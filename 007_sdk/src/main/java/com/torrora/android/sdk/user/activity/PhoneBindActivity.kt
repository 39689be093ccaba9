/*
 * Binds a phone number to the current account on a screen that the caller starts for result with
 * request code 507. setupBindView wires the view holder's send-code and submit buttons to
 * companion handlers. These check the fields, show loading and call the presenter's sendCode or
 * bindPhone. The presenter answers through the PhoneBindView callbacks, and each callback
 * dismisses the loading indicator. Success marks the binding as changed in UserCenter and finishes
 * OK. Errors show a toast and leave the screen open for another try.
 */
package com.torrora.android.sdk.user.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageButton
import com.gamesdk.internal.ClickListenerWrapper
import com.gamesdk.internal.PhoneBindPresenter
import com.gamesdk.internal.PhoneBindViewHolder
import com.gamesdk.internal.UserCenter
import com.torrora.android.sdk.R
import com.torrora.android.sdk.mvp.MvpBaseActivity

/**
 * 账号管理 - 绑定手机。
 */
class PhoneBindActivity : MvpBaseActivity<PhoneBindPresenter>(), PhoneBindPresenter.PhoneBindView {

    private var bindView: PhoneBindViewHolder? = null

    companion object {
        fun launch(activity: Activity) {
            val intent = Intent(activity, PhoneBindActivity::class.java)
            activity.startActivityForResult(intent, 507)
        }

        private fun onSendCodeClick(phoneBind: PhoneBindViewHolder, activity: PhoneBindActivity, view: View) {
            val phone = phoneBind.phoneText()
            // An empty phone field is ignored silently: no loading and no message.
            if (TextUtils.isEmpty(phone)) return
            activity.showLoading("")
            activity.presenter.sendCode(phone, 2)
        }

        private fun onSubmitClick(phoneBind: PhoneBindViewHolder, isEmailBind: Boolean, activity: PhoneBindActivity, view: View) {
            val phone = phoneBind.phoneText()
            if (TextUtils.isEmpty(phone)) return
            val code = phoneBind.codeText()
            if (TextUtils.isEmpty(code)) return
            // When the email is already bound, emailCode stays empty and is sent to bindPhone as
            // is.
            var emailCode = ""
            // Example: with no email bound, the phone, the code and the email code must all be
            // non-empty before bindPhone is called.
            if (!isEmailBind) {
                emailCode = phoneBind.emailCodeText()
                if (TextUtils.isEmpty(emailCode)) return
            }
            activity.showLoading("")
            activity.presenter.bindPhone(phone, code, emailCode)
        }

        private fun onCloseClick(activity: PhoneBindActivity, view: View) {
            activity.finish()
        }
    }

    override fun createPresenter(): PhoneBindPresenter = PhoneBindPresenter(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.hw_activity_bind_by_phone)
        setupBindView()
    }

    private fun setupBindView() {

        val userInfo = UserCenter.currentUser()
        var isEmailBind = false
        // A null user or missing bindEmail leaves isEmailBind false, so the email-code field stays
        // visible and required.
        userInfo?.bindInfo?.bindEmail?.let { e -> isEmailBind = e.isBind }
        // The whole window's root view is given to the holder so it can find the layout's views.
        // This needs setContentView to have run first.
        val contentView = window.decorView.rootView
        bindView = PhoneBindViewHolder(this, contentView)
        if (isEmailBind) bindView?.emailCodeLayout()?.visibility = View.GONE
        bindView?.setSendCodeListener(ClickListenerWrapper {
            // bindView is assigned just above and never reset to null in this class, so the !!
            // holds when clicked.
            onSendCodeClick(bindView!!, this,it)
        })
        bindView?.setSubmitListener(ClickListenerWrapper {
            onSubmitClick(bindView!!, isEmailBind, this,it)
        })
        val closeBtn = findViewById<ImageButton>(R.id.ib_exit)
        closeBtn?.setOnClickListener {
            onCloseClick(this,it)
        }
    }

    override fun onBindSuccess() {
        dismissLoading()
        showToast(getString(R.string.sdk_bind_success))
        // Records in UserCenter that the account's bindings have changed.
        UserCenter.setBindChanged(true)
        finishWithOK()
    }

    override fun onBindError(error: String) {
        dismissLoading()
        // The activity stays open so the user can correct the input and submit again.
        showToast(error)
    }

    override fun onCodeSent(phone: String, type: Int) {
        dismissLoading()
        // Lets the holder update the send-code control after a successful send.
        bindView?.onSendCodeSuccess()
    }

    override fun onCodeError(phone: String, type: Int, error: String) {
        dismissLoading()
        // Lets the holder reset the send-code control after a failed send, and the error is shown
        // as a toast.
        bindView?.onSendCodeFailed()
        showToast(error)
    }

}
