/*
 * Wires the email and code form of this step to a presenter that sends and checks mail codes, then
 * reacts to the presenter's callbacks. Each send or submit click shows loading before calling the
 * presenter, and each of the four result callbacks dismisses that loading first. The email and
 * code read at submit are kept in fields, so the success callback can hand them to the host
 * activity.
 */
package com.gameui.login

import android.view.View
import com.torrelia.login.BaseMvpFragment
import com.torrelia.login.LoginFormView
import com.torrelia.login.ToastUtil
import com.torrelia.login.VerifyMailCodePresenter
import com.torrora.android.sdk.R
import com.torrora.android.sdk.account.DebouncedClickListener
import com.torrora.android.sdk.user.activity.EmailBindChangeActivity

/**
 * Step 1 of changing the bound email: a code is sent to the current email (type 3) and checked on
 * the server; the checked email and code then open step 2 of [EmailBindChangeActivity].
 */
class EmailInputFragment : BaseMvpFragment<VerifyMailCodePresenter.VerifyMailCodeView, VerifyMailCodePresenter>(),
    VerifyMailCodePresenter.VerifyMailCodeView {

    private var form: LoginFormView? = null
    /**
     * Set on each submit click and read by onVerifySuccess, which passes them on to step 2.
     */
    private var email = ""
    private var code = ""

    override fun createPresenter() = VerifyMailCodePresenter(this)

    override fun getLayoutId() = R.layout.qg_fragment_email_bind_change_two

    override fun initView(view: View) {
        // The step-2 layout without its password row: email, code, send and submit.
        view.findViewById<View>(R.id.ll_password)?.visibility = View.GONE
        val form = LoginFormView(activity, view)
        form.setSendCodeListener(DebouncedClickListener {
            val current = form.getEmail()
            if (current.isNotEmpty()) {
                showLoading("")
                mPresenter.sendEmailCode(current, 3)
            }
        })
        form.setSubmitListener(DebouncedClickListener {
            email = form.getEmail()
            // An empty email leaves the code empty, so the check below sends nothing.
            code = if (email.isEmpty()) "" else form.getCode()
            if (code.isNotEmpty()) {
                showLoading("")
                mPresenter.checkMailCode(email, code)
            }
        })
        view.findViewById<View>(R.id.ib_exit)?.setOnClickListener { requireActivity().finish() }
        this.form = form
    }

    override fun initData() {}

    override fun onCodeSent(email: String, type: Int) {
        dismissLoading()
        // Only a successful send starts the countdown of 60. onCodeFailed stops it.
        form?.startCountdown(60)
    }

    override fun onCodeFailed(email: String, type: Int, error: String) {
        dismissLoading()
        form?.stopCountdown()
        ToastUtil.showToast(activity, error)
    }

    override fun onVerifySuccess() {
        dismissLoading()
        (activity as? EmailBindChangeActivity)?.showStep(2, email, code)
    }

    override fun onVerifyFailed(error: String) {
        dismissLoading()
        ToastUtil.showToast(activity, error)
    }
}
