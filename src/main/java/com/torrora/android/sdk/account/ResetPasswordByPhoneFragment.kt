/*
 * Shows a password-reset screen driven by phone: a PhoneLoginForm collects the number, the SMS
 * code and the new password, and debounced buttons pass them to SendCodePresenter. The presenter
 * answers through the PhoneRegisterView callbacks, each of which hides the loading indicator shown
 * before the request. A sent code starts the form's countdown, a failed send stops it, and a
 * successful reset posts "action.login_success" on the default EventBus.
 */
package com.torrora.android.sdk.account

import android.text.TextUtils
import android.view.View
import android.widget.ImageButton
import org.greenrobot.eventbus.EventBus
import com.torrora.android.sdk.R

class ResetPasswordByPhoneFragment : BaseMvpFragment<SendCodePresenter.PhoneRegisterView, SendCodePresenter>(),
    SendCodePresenter.PhoneRegisterView {

    /**
     * Kept so that presenter callbacks can reach the countdown; it is null until initViews runs.
     */
    private var phoneForm: PhoneLoginForm? = null

    override fun createPresenter(): SendCodePresenter = SendCodePresenter(this)

    override fun getLayoutId(): Int = R.layout.hw_fragment_resetpassword_by_phone

    override fun initViews(view: View) {
        view.findViewById<ImageButton>(R.id.ib_exit)?.setOnClickListener {
            requireActivity().onBackPressed()
        }
        val form = PhoneLoginForm(activity, view)
        form.setSendCodeListener(DebouncedClickListener {
            val phone = form.getPhoneNumber()
            // An empty number is ignored without a message or a loading indicator.
            if (TextUtils.isEmpty(phone)) return@DebouncedClickListener
            showLoading()
            mPresenter.sendSmsCode(phone)
        })
        // Fields are checked in order, and the first empty one ends the click silently.
        form.setSubmitListener(DebouncedClickListener {
            val phone = form.getPhoneNumber()
            if (TextUtils.isEmpty(phone)) return@DebouncedClickListener
            val code = form.getVerificationCode()
            if (TextUtils.isEmpty(code)) return@DebouncedClickListener
            val password = form.getPassword()
            if (TextUtils.isEmpty(password)) return@DebouncedClickListener
            showLoading()
            mPresenter.resetPasswordByPhone(phone, code, password)
        })
        phoneForm = form
    }

    override fun initData() {}

    override fun onResetSuccess() {
        dismissLoading()
        // The fragment does not close itself; subscribers to this event decide what happens next.
        EventBus.getDefault().post(ResultData("action.login_success"))
    }

    override fun onResetFailed(error: String) {
        dismissLoading()
        ToastUtils.showToast(requireActivity(), error)
    }

    override fun onCodeSent(phone: String) {
        dismissLoading()
        phoneForm?.startCountdown()
    }

    override fun onCodeFailed(phone: String, error: String) {
        dismissLoading()
        ToastUtils.showToast(requireActivity(), error)
        phoneForm?.stopCountdown()
    }
}
