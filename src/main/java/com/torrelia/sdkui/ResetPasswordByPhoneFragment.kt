/*
 * Phone-based reset-password screen built on PhoneLoginForm. Its send-code and submit handlers
 * check that the required fields are non-empty, show loading, and call the presenter. The
 * presenter answers through the ResetPasswordView methods below, each of which dismisses loading.
 * A successful reset posts an EmailCodeEvent with "action.login_success" on the default EventBus.
 */
package com.torrelia.sdkui

import android.text.TextUtils
import android.view.View
import android.widget.ImageButton
import com.torrelia.sdkui.ResetPasswordPresenter.ResetPasswordView
import org.greenrobot.eventbus.EventBus
import com.torrora.android.sdk.R

/**
 * Reset-password-by-phone screen. Hosts the [ResetPasswordView] contract and
 * binds the phone-specific [PhoneResetForm] sub-view.
 */
class ResetPasswordByPhoneFragment :
    com.torrora.android.sdk.account.BaseMvpFragment<ResetPasswordView, ResetPasswordPresenter>(), ResetPasswordView {

    /**
     * Null until initViews runs; presenter callbacks use it to start the countdown or clear
     * inputs.
     */
    private var phoneForm: com.torrora.android.sdk.account.PhoneLoginForm? = null

    override fun createPresenter(): ResetPasswordPresenter {
        return ResetPasswordPresenter(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.hw_fragment_resetpassword_by_phone
    }

    override fun initData() {}

    override fun initViews(view: View) {
        view.findViewById<ImageButton>(R.id.ib_exit)?.setOnClickListener { v -> onBackClicked(v) }

        val form = com.torrora.android.sdk.account.PhoneLoginForm(activity, view)
        form.setSendCodeListener(OnClickWrapper {
            val phone = form.getPhoneNumber()
            // An empty field cancels the click quietly: no loading is shown, no request is sent
            // and no message appears.
            if (TextUtils.isEmpty(phone)) return@OnClickWrapper
            showLoading()
            mPresenter.sendCode(phone)
        })
        form.setSubmitListener(OnClickWrapper {
            val phone = form.getPhoneNumber()
            if (TextUtils.isEmpty(phone)) return@OnClickWrapper
            val code = form.getVerificationCode()
            // Fields are checked in order (phone, code, password), and the first empty one stops
            // the request.
            if (TextUtils.isEmpty(code)) return@OnClickWrapper
            val password = form.getPassword()
            if (TextUtils.isEmpty(password)) return@OnClickWrapper
            showLoading()
            mPresenter.resetPassword(phone, code, password)
        })
        // Stored only after both listeners are set, for the presenter callbacks to use later.
        this.phoneForm = form
    }

    /**
     * Loading is shown by the click handlers, not here.
     */
    override fun onRequestStart() {

    }

    override fun onLoginSuccess() {
        dismissLoading()
        // On success the fragment only dismisses loading and broadcasts the event; it does nothing
        // else itself.
        EventBus.getDefault().post(EmailCodeEvent("action.login_success"))
    }

    override fun onRequestFailed(error: String) {
        dismissLoading()
        com.torrelia.login.ToastUtil.showToast(requireActivity(), error)
    }

    override fun onCodeSent(phone: String) {
        dismissLoading()
        // The countdown starts only after the presenter confirms the code was sent.
        phoneForm?.startCountdown()
    }

    override fun onResetFailed(phone: String, error: String) {
        dismissLoading()
        com.torrelia.login.ToastUtil.showToast(requireActivity(), error)
        // After a failed reset the error is shown, then the form inputs are cleared.
        phoneForm?.clearInputs()
    }

    private fun onBackClicked(v: View) {
        requireActivity().onBackPressed()
    }
}
