/*
 * Wraps an email field found in a parent view with validation, a clear button and a minimum-length
 * callback. The constructor looks up the field, its container and the clear button, installs input
 * filters, and attaches a text watcher that drives the button's visibility and the listener.
 * Callers read the address through getEmail, which validates first, and reset it through clear or
 * the button.
 */
package com.torrelia.login

import android.app.Activity
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import com.torrora.android.sdk.R
import java.lang.ref.WeakReference

/**
 * 邮箱输入框控制
 */
class EmailInputView(parentView: View, activity: Activity) {

    companion object {
        /**
         * Setting empty text fires afterTextChanged, which hides the clear button and reports
         * false to the listener.
         */
        private fun onClearClicked(inputView: EmailInputView, w: View) {
            inputView.emailInput?.setText("")
        }
    }

    private var emailInput: EditText? = parentView.findViewById(R.id.et_email)
    private var emailContainer: LinearLayout? = parentView.findViewById(R.id.ll_email)
    private var clearButton: ImageView? = parentView.findViewById(R.id.iv_email_clear)
    /**
     * Held weakly so this controller does not keep the activity alive; once it is collected, the
     * toast text lookups yield null.
     */
    private var activityRef = WeakReference(activity)
    fun interface MinLengthListener {
        fun onMinLengthReached(reached: Boolean)
    }
    var listener: MinLengthListener? = null
    /**
     * Returns the text only when validateEmail passes, otherwise an empty string, by which point
     * the user has already seen a toast and the error background.
     */
    fun getEmail(): String {
        return if (validateEmail()) emailInput?.text.toString() else ""
    }
    fun clear() {
        emailInput?.setText("")
    }

    private fun validateEmail(): Boolean {
        val email = emailInput?.text.toString()
        val isValidEmail = AccountValidator.isValidEmail(email)
        // An empty field gets the empty-address message, and any other rejected input gets the
        // invalid-address message.
        if (!isValidEmail) {
            val activity = activityRef.get()
            val toastStr = if (TextUtils.isEmpty(email)) activity?.getString(R.string.gs_common_error_email_empty)
            else activity?.getString(R.string.gs_common_error_email_invalid)
            ToastUtil.showToast(activity, toastStr)
            emailContainer?.setBackgroundResource(R.drawable.hw_inputbox_bg_error)
        } else {
            emailContainer?.setBackgroundResource(R.drawable.hw_inputbox_bg_normal)
        }
        return isValidEmail
    }


    init {
        emailInput?.apply {
            // Input passes EmailFilter, then is capped at 50 characters, so pasting 60 characters
            // into an empty field keeps 50.
            filters = arrayOf(EmailFilter.create(), InputFilter.LengthFilter(50))
        }

        clearButton?.apply {
            setOnClickListener { view -> onClearClicked(this@EmailInputView, view) }
        }

        emailInput?.apply {
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(s: Editable?) {
                    // The clear button is visible only while the field holds text.
                    if ("" == s?.toString()) {
                        clearButton?.visibility = View.GONE
                    } else {
                        clearButton?.visibility = View.VISIBLE
                    }
                    // Reports whether at least 6 characters have been entered
                    listener?.onMinLengthReached((s?.length ?: 0) >= 6)
                }
            })
        }
    }
}
