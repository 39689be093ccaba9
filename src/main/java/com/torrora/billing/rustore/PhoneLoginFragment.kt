/*
 * Shows a phone-and-password login screen and passes its actions to the presenter inherited from
 * PresenterHolder. onCreateView inflates the layout and wires a PhoneLoginForm and the forgot and
 * register links. onStart then refills the fields from the account kept in SessionHolder. A login
 * tap checks the fields, writes them back to that saved account and calls loginWithPhone, so the
 * next start shows the last entry.
 */
package com.torrora.billing.rustore

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.torrora.android.sdk.R

class PhoneLoginFragment : com.torrora.android.sdk.account.PresenterHolder() {
    private lateinit var parentView: View
    /**
     * Null until initViews runs from onCreateView. onStart comes later in the fragment lifecycle,
     * so the form exists when the saved values are filled in.
     */
    private var loginForm: PhoneLoginForm? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        Log.d("QGPhoneForLogin", "onCreateView")
        parentView = inflater.inflate(R.layout.hw_fragment_login_by_phone, container, false)
        initViews(parentView)
        return parentView
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so text typed earlier is replaced by the saved values whenever
        // those values are non-empty.
        val savedAccount = SessionHolder.instance.savedAccount
        if (savedAccount != null) {
            val phone = savedAccount.phone
            val phoneEdt = loginForm?.phoneField
            if (!TextUtils.isEmpty(phone) && phoneEdt != null) {
                phoneEdt.setText(phone)
            }

            val password = savedAccount.password
            val passwordField = loginForm?.passwordField
            if (!TextUtils.isEmpty(password) && passwordField != null) {
                passwordField.setText(password)
            }
        }
    }
    private fun initViews(root: View) {
        val loginForm = PhoneLoginForm(activity, root)
        loginForm.setHeaderVisible(true)
        loginForm.setup()
        // The header is hidden after setup runs, so it ends up GONE whatever setup left it as.
        loginForm.getHeader()?.visibility = View.GONE
        loginForm.setCallback(FormCallback { view ->
            onLoginClick(loginForm, view)
        })
        this.loginForm = loginForm

        val tvForgot = root.findViewById<TextView>(R.id.tv_forgot)
        tvForgot?.setOnClickListener(View.OnClickListener { view ->
            onForgotClick(view)
        })

        val tvRegister = root.findViewById<TextView>(R.id.tv_register)
        tvRegister?.setOnClickListener(View.OnClickListener { view ->
            onRegisterClick(view)
        })
    }

    private fun onLoginClick(loginForm: PhoneLoginForm, view: View?) {
        val phone = this.loginForm?.phoneNumber
        // Each check stops the login when its field is an empty string, before anything is saved
        // or sent.
        if (TextUtils.equals("", phone)) {
            return
        }
        val password = this.loginForm?.password
        if (TextUtils.equals("", password)) {
            return
        }

        // save last account
        loginForm.apply {
            // The account is saved before the login request, so it is stored even when no host
            // takes it. A null field is stored as the text "null".
            SessionHolder.instance.savedAccount.phone = phoneField?.text.toString()
            SessionHolder.instance.savedAccount.password = passwordField?.text.toString()
        }

        presenter?.loginWithPhone(phone!!, password!!)
    }

    private fun onForgotClick(view: View?) {
        presenter?.switchMode(LoginAction.PHONE)
    }

    private fun onRegisterClick(view: View?) {
        // The click is tracked before the presenter check, so it is counted even when no presenter
        // is set.
        Analytics.trackRegisterClick()
        presenter?.openRegister(LoginAction.PHONE)
    }

    companion object
}
