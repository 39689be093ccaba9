/*
 * Screen that binds a phone number to the current account through PhoneBindPresenter.
 * setupBindView wires a PhoneLoginForm to the layout. Its debounced send-code button asks the
 * presenter for a code, and its debounced submit button calls bindPhone. Each request shows a
 * loading indicator, which the presenter's view callbacks (onCodeSent, onCodeFailed, onPhoneBound,
 * onFailure) dismiss. When the account already has an email bound, the password field is hidden
 * and an empty password is sent. A successful bind sets AccountDataManager.bindInfoLoaded and
 * finishes with an OK result to the caller that used launch.
 */
package com.torrora.android.sdk.user.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import com.torrelia.login.GameDataManager
import com.torrora.android.sdk.R
import com.torrora.android.sdk.account.AccountDataManager
import com.torrora.android.sdk.account.DebouncedClickListener
import com.torrora.android.sdk.account.PhoneBindPresenter
import com.torrora.android.sdk.account.PhoneLoginForm
import com.torrora.android.sdk.mvp.MvpBaseActivity

class PhoneBindActivity : MvpBaseActivity<PhoneBindPresenter>(), PhoneBindPresenter.PhoneBindView {

    private var loginForm: PhoneLoginForm? = null

    private fun setupBindView() {
        val userData = GameDataManager.userData
        // A null userData, bindInfo or bindEmail makes this false, so a password is then required.
        val hasEmailBinded = userData?.bindInfo?.bindEmail?.isBind() == true
        val sourceView = window.decorView.rootView
        val form =  PhoneLoginForm(this, sourceView)
        if (hasEmailBinded) {
            form.getPasswordLayout()?.visibility = View.GONE
        }

        form.setSendCodeListener(DebouncedClickListener {
            onSendCodeClick(form, this, it)
        })
        form.setSubmitListener(DebouncedClickListener {
            onBindClick(form, hasEmailBinded, this, it)
        })
        // The form is kept so the code callbacks can start or stop its countdown. Before this
        // assignment those calls are no-ops through ?..
        this.loginForm = form

        val exitButton = findViewById<ImageButton>(R.id.ib_exit)
        exitButton?.setOnClickListener {
            onExitClick(this, it)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.hw_activity_bind_by_phone)

        // This must follow setContentView, because the form and findViewById look up views in that
        // layout.
        setupBindView()
    }

    override fun createPresenter(): PhoneBindPresenter {
        return PhoneBindPresenter(this)
    }

    override fun onPhoneBound() {
        dismissLoading()
        showToast(getString(R.string.sdk_bind_success))
        AccountDataManager.bindInfoLoaded = true
        finishWithOK()
    }

    override fun onFailure(error: String) {
        dismissLoading()
        showToast(error)
    }

    /**
     * The resend countdown starts only once the code is confirmed sent, not when the button is
     * tapped.
     */
    override fun onCodeSent(phone: String, type: Int) {
        dismissLoading()

        loginForm?.startCountdown()
    }

    override fun onCodeFailed(phone: String, type: Int, error: String) {
        dismissLoading()
        loginForm?.stopCountdown()
        showToast(error)
    }

    companion object {
        fun launch(activity: Activity) {
            val intent = Intent(activity, PhoneBindActivity::class.java)
            // The caller matches request code 507 to detect a completed bind.
            activity.startActivityForResult(intent, 507)
        }

        private fun onSendCodeClick(loginForm: PhoneLoginForm, activity: PhoneBindActivity, it: View?) {
            val phone = loginForm.getPhoneNumber()
            // An empty phone number is ignored silently, with no toast and no loading indicator.
            if (phone.isNullOrEmpty()) {
                return
            }

            activity.showLoading("")
            activity.presenter.sendCode(phone, 2)
        }

        private fun onBindClick(
            loginForm: PhoneLoginForm, hasEmailBinded: Boolean,
            activity: PhoneBindActivity, it: View?
        ) {
            val phone = loginForm.getPhoneNumber()
            if (phone.isNullOrEmpty()) {
                return
            }
            val code = loginForm.getVerificationCode()
            if (code.isNullOrEmpty()) {
                return
            }
            // With an email bound, password is "" and the check below falls through, so "" is
            // sent. Without one, a null or empty password from the form ends the click with no
            // request.
            var password = if (hasEmailBinded) "" else loginForm.getPassword()
            if (password.isNullOrEmpty()) {
                if (!hasEmailBinded) {
                    return
                }
                password = ""
            }

            // The loading indicator is cleared in onPhoneBound or onFailure.
            activity.showLoading("")
            activity.presenter.bindPhone(phone, code, password)
        }

        /**
         * This finishes without calling finishWithOK, unlike onPhoneBound.
         */
        private fun onExitClick(activity: PhoneBindActivity, v: View) {
            activity.finish()
        }
    }
}
