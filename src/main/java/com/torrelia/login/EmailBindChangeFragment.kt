/*
 * Lets the user move the account email to a new address. The form first sends a code to the new
 * address, then submits the old email and code from the arguments together with the new email and
 * its code through the presenter. Presenter callbacks close the loading state and then drive the
 * send-code countdown, show a toast, or finish the activity with an OK result.
 */
package com.torrelia.login

import android.text.TextUtils
import android.view.View
import android.widget.ImageButton
import com.torrora.android.sdk.R
import com.torrora.android.sdk.base.BaseActivity

class EmailBindChangeFragment : BaseMvpFragment<RebindMailView, RebindMailPresenter>(), RebindMailView {

    private var sendCodeHelper: LoginFormView? = null

    override fun createPresenter(): RebindMailPresenter {
        return RebindMailPresenter(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.qg_fragment_email_bind_change_two
    }

    override fun initView(view: View) {
        val email = arguments?.getString("email")
        val code = arguments?.getString("code")
        val loginFormView = LoginFormView(activity, view)
        // A click with an empty new email is ignored without showing loading; otherwise a code of
        // type 2 is requested for the new address.
        loginFormView.setSendCodeListener(ClickListenerWrapper {
                val emailNew = loginFormView.getEmail()
                if (TextUtils.isEmpty(emailNew)) {
                    return@ClickListenerWrapper
                }
                showLoading("")
                mPresenter.sendEmailCode(emailNew, 2)
            })
        loginFormView.setSubmitListener(ClickListenerWrapper {
                val emailNew = loginFormView.getEmail()
                if (TextUtils.isEmpty(emailNew)) {
                    return@ClickListenerWrapper
                }
                // Both the new email and its code must be filled in before any request starts.
                val inputCode = loginFormView.getCode()
                if (TextUtils.isEmpty(inputCode)) {
                    return@ClickListenerWrapper
                }
                showLoading("")
                // The current email and code come from the arguments; if either is missing only a
                // toast is shown (the loading is closed) and rebindMail is not called.
                if (TextUtils.isEmpty(email) || TextUtils.isEmpty(code)) {
                    dismissLoading()
                    ToastUtil.showToast(requireActivity(), "params error")
                } else {
                    mPresenter.rebindMail(email!!, code!!, emailNew, inputCode)
                }
            })
        // Kept so the code callbacks, which arrive later, can start or stop the form's countdown.
        sendCodeHelper = loginFormView

        view.findViewById<ImageButton>(R.id.ib_exit)?.setOnClickListener {
            requireActivity().finish()
        }
    }

    override fun initData() {

    }

    override fun onRebindSucceeded() {
        dismissLoading()
        activity?.let {
            (it as BaseActivity).finishWithOK()
        }
    }

    override fun onRebindFailed(error: String) {
        dismissLoading()
        ToastUtil.showToast(activity, error)
    }

    override fun onCodeSent(email: String, type: Int) {
        dismissLoading()
        // After a sent code the form counts down from 60; when sending fails, the countdown is
        // stopped and the error is toasted.
        sendCodeHelper?.startCountdown(60)
    }

    override fun onCodeFailed(email: String, type: Int, error: String) {
        dismissLoading()
        sendCodeHelper?.stopCountdown()
        ToastUtil.showToast(activity, error)
    }

}
