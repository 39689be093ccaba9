package com.torrora.billing.rustore

import android.view.View
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import com.torrora.android.sdk.R

/** The phone + password form of this package's phone login page, over the account package's form. */
class PhoneLoginForm(activity: FragmentActivity?, private val root: View) {
    private val form = com.torrora.android.sdk.account.PhoneLoginForm(activity, root)
    private var headerVisible = false

    val phoneNumber: String get() = form.getPhoneNumber()
    val password: String get() = form.getPassword()
    val phoneField: EditText? get() = form.getPhoneInput()
    val passwordField: EditText? get() = root.findViewById(R.id.et_password)

    fun setHeaderVisible(visible: Boolean) {
        headerVisible = visible
    }

    fun getHeader(): View? = root.findViewById(R.id.tv_title)

    /** A password login: no code row, any non-empty password. */
    fun setup() {
        getHeader()?.visibility = if (headerVisible) View.VISIBLE else View.GONE
        form.setGameAccountMode(true)
        form.resetPasswordVisibility()
        form.getCodeLayout()?.visibility = View.GONE
    }

    fun setCallback(callback: FormCallback) = form.setSubmitListener { callback.onSubmit(it) }
}

/** The form's submit button was tapped. */
fun interface FormCallback {
    fun onSubmit(view: View?)
}

/** The phone login page's last typed account, kept while the process lives. */
object SessionHolder {
    val instance get() = this
    val savedAccount = SavedAccount()

    class SavedAccount {
        var phone: String? = null
        var password: String? = null
    }
}

typealias LoginAction = com.torrora.android.sdk.account.LoginMode
typealias Analytics = com.torrelia.login.AccountTracker
