/*
 * Shows the phone-and-password login form in game-account mode with the code layout hidden. Login,
 * forgot-password and register taps go to the presenter from PresenterHolder. onCreateView
 * inflates the layout and builds the PhoneLoginForm. onLoginClicked saves the phone text and the
 * country-code text into AccountSession's localToken, and onStart writes them back into the form,
 * so the last values entered show again when the fragment restarts.
 */
package com.torrora.android.sdk.account

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.torrora.android.sdk.R

class LoginByPhoneFragment : PresenterHolder() {
    /**
     * Set once setupViews has built the form; the click handlers and onStart read it through safe
     * calls.
     */
    private var formView: PhoneLoginForm? = null;
    private lateinit var parentView: View;

    companion object {
    }

    private fun setupViews(view: View) {
        val form = PhoneLoginForm(activity, view)
        form.setGameAccountMode(true)
        form.resetPasswordVisibility()
        form.getCodeLayout()?.visibility = View.GONE
        form.setSubmitListener(DebouncedClickListener { onLoginClicked(form, it) })
        formView = form

        view.findViewById<TextView>(R.id.tv_forgot)
            ?.setOnClickListener(this::onForgotClicked)

        view.findViewById<TextView>(R.id.tv_register)
            ?.setOnClickListener(this::onRegisterClicked)
    }

    private fun onLoginClicked(form: PhoneLoginForm, view: View) {
        val phone = formView?.getPhoneNumber();
        // An empty phone or password returns silently, with no message to the user and no
        // presenter call.
        if ("" == phone) {
            return;
        }
        val pwd = formView?.getPassword();
        if ("" == pwd) {
            return;
        }
        // accessToken holds the raw phone input text and refreshToken the country-code text; if a
        // view is missing, toString on the null text stores the string "null".
        AccountSession.getInstance().localToken.accessToken = form.getPhoneInput()?.text.toString();
        AccountSession.getInstance().localToken.refreshToken = form.getCountryCodeView()?.text.toString();
        presenter?.loginWithPhone(phone!!, pwd!!);
    }

    private fun onForgotClicked(view: View) {
        // Forgot-password is handled only as a switch of the presenter to LoginMode.PHONE.
        presenter?.switchMode(LoginMode.PHONE)
    }

    private fun onRegisterClicked(view: View) {
        LoginEventTracker.INSTANCE.trackPhoneRegisterClick()
        presenter?.openRegister(LoginMode.PHONE)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        Log.d("QGPhoneForLogin", "onCreateView");
        parentView = inflater.inflate(R.layout.hw_fragment_login_by_phone, container, false);
        setupViews(parentView);
        return parentView;
    }

    override fun onStart() {
        super.onStart()
        val token = AccountSession.getInstance().localToken;
        if (token != null) {
            // Each value is restored only when non-empty, so an empty saved field leaves whatever
            // the form already shows.
            if (!TextUtils.isEmpty(token.accessToken)) {
                formView?.getPhoneInput()?.setText(token.accessToken);
            }
            if (!TextUtils.isEmpty(token.refreshToken)) {
                formView?.getCountryCodeView()?.setText(token.refreshToken);
            }
        }
    }
}
