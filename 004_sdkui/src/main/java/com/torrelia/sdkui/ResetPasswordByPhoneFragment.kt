package com.torrelia.sdkui

import android.text.TextUtils
import android.view.View
import android.widget.ImageButton
import com.torrelia.sdkui.ResetPasswordPresenter.ResetPasswordView
import com.qg.eventbus.EventBus
import com.torrora.android.sdk.R

/**
 * Reset-password-by-phone screen. Hosts the [ResetPasswordView] contract and
 * binds the phone-specific [PhoneResetForm] sub-view.
 */
class ResetPasswordByPhoneFragment :
    MvpFragment<ResetPasswordView, ResetPasswordPresenter>(), ResetPasswordView {

    private var phoneForm: PhoneResetForm? = null

    override fun createPresenter(): ResetPasswordPresenter {
        return ResetPasswordPresenter(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.hw_fragment_resetpassword_by_phone
    }

    override fun onViewCreated(view: View) {
        view.findViewById<ImageButton>(R.id.ib_exit)?.setOnClickListener { v -> onBackClicked(v) }

        val form = PhoneResetForm(activity, view)
        form.setOnSendCodeClickListener(OnClickWrapper {
            val phone = form.getPhone()
            // An empty field silently cancels the click, so no loading is shown and no request is
            // sent.
            if (TextUtils.isEmpty(phone)) return@OnClickWrapper
            (this as LoadingMixin).showLoading()
            presenter.sendCode(phone)
        })
        form.setOnResetClickListener(OnClickWrapper {
            val phone = form.getPhone()
            if (TextUtils.isEmpty(phone)) return@OnClickWrapper
            val code = form.getCode()
            if (TextUtils.isEmpty(code)) return@OnClickWrapper
            val password = form.getPassword()
            if (TextUtils.isEmpty(password)) return@OnClickWrapper
            (this as LoadingMixin).showLoading()
            presenter.resetPassword(phone, code, password)
        })
        this.phoneForm = form
    }

    override fun onRequestStart() {

    }

    override fun onLoginSuccess() {
        (this as LoadingMixin).hideLoading()
        // Login success is broadcast as an event rather than handled here.
        EventBus.getDefault().post(EmailCodeEvent("action.login_success"))
    }

    override fun onRequestFailed(error: String) {
        (this as LoadingMixin).hideLoading()
        ToastUtil.show(requireActivity(), error)
    }

    override fun onCodeSent(phone: String) {
        (this as LoadingMixin).hideLoading()
        // The countdown starts only after onCodeSent, not when the button is pressed.
        phoneForm?.startCountdown()
    }

    override fun onResetFailed(phone: String, error: String) {
        (this as LoadingMixin).hideLoading()
        ToastUtil.show(requireActivity(), error)
        // The form is cleared after a failed reset but not after other request failures.
        phoneForm?.clearForm()
    }

    private fun onBackClicked(v: View) {
        requireActivity().onBackPressed()
    }
}
