/*
 * Wires an email, password and verification-code form inside an existing view: the constructor
 * looks up each view by id, and the init block attaches filters, text watchers, focus listeners
 * and click handlers. Any of these views may be missing from the layout, so every access is
 * null-safe and a missing input counts as valid. Callers register submit and send-code listeners
 * and read values through getEmail, getPassword and getCode, which return an empty string and show
 * a toast on bad input. They drive the send-code button with startCountDown and resetSendCode.
 */
package com.torrora.android.sdk.account

import android.app.Activity
import android.os.CountDownTimer
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import com.torrora.android.sdk.R
import com.torrora.android.sdk.SessionManager
import java.lang.ref.WeakReference

class LoginForm(
    private val activity: Activity?,
    parentView: View
) {
    private var rootView: View = parentView

    /**
     * All views are resolved here before init runs, because property initializers execute in
     * declaration order ahead of the init block that binds listeners.
     */
    private var emailLayout: LinearLayout? = rootView.findViewById(R.id.ll_email)
    private var codeLayout: LinearLayout? = rootView.findViewById(R.id.ll_code)
    private var passwordLayout: LinearLayout? = rootView.findViewById(R.id.ll_password)
    var emailInput: EditText? = rootView.findViewById(R.id.et_email)
        private set
    private var passwordInput: EditText? = rootView.findViewById(R.id.et_password)
    private var  codeInput: EditText? = rootView.findViewById(R.id.et_code)
    private var emailClearIcon: ImageView? = rootView.findViewById(R.id.iv_email_clear)
    private var passwordClearIcon: ImageView? = rootView.findViewById(R.id.iv_password_clear)
    private var passwordEyeIcon: ImageView? = rootView.findViewById(R.id.iv_password_eye)
    private var submitButton: Button? = rootView.findViewById(R.id.btn_submit)
    private var sendCodeButton: Button? = rootView.findViewById(R.id.btn_send_code)

    /**
     * Read only by the password watcher: while true, the eye icon's visibility is left unchanged.
     */
    private var loading = false

    private var submitListener: View.OnClickListener? = null
    private var sendCodeListener: View.OnClickListener? = null

    /**
     * Toasts receive activityRef.get(), which may be null once the activity has been collected.
     */
    private val activityRef: WeakReference<Activity> = WeakReference(activity)
    private var countDownTimer: CountDownTimer? = null

    init {
        bindListeners()
    }

    private fun bindListeners() {
        // Both inputs use the custom filter from InputFilters and a length cap: 20 characters for
        // the password and 50 for the email.
        passwordInput?.filters = arrayOf(InputFilters.createFilter(), InputFilter.LengthFilter(20))
        emailInput?.filters = arrayOf(InputFilters.createFilter(), InputFilter.LengthFilter(50))

        // 邮箱输入监听
        emailInput?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(editable: Editable) {
                // The clear icon shows only while the email text is non-empty, and validity is
                // recomputed on each change.
                if ("" != emailInput?.text.toString()) {
                    emailClearIcon?.visibility = View.VISIBLE
                } else {
                    emailClearIcon?.visibility = View.GONE
                }
                isInputValid()
            }
        })

        // 邮箱输入框点击（不做处理）
        emailInput?.setOnClickListener {
        }

        // 邮箱焦点变化监听
        emailInput?.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                // Focus swaps the box background between the selected and selector drawables; the
                // password and code boxes follow the same pattern.
                emailLayout?.setBackgroundResource(R.drawable.gs_input_box_bg_selected)
            } else {
                emailLayout?.setBackgroundResource(R.drawable.gs_input_box_bg_selector)
            }
        }

        // 密码焦点变化监听
        passwordInput?.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                passwordLayout?.setBackgroundResource(R.drawable.gs_input_box_bg_selected)
            } else {
                passwordLayout?.setBackgroundResource(R.drawable.gs_input_box_bg_selector)
            }
        }

        //验证码焦点变化监听
        codeInput?.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                codeLayout?.setBackgroundResource(R.drawable.gs_input_box_bg_selected)
            } else {
                codeLayout?.setBackgroundResource(R.drawable.gs_input_box_bg_selector)
            }
        }

        // 邮箱清除按钮
        emailClearIcon?.setOnClickListener {
            emailInput?.setText("")
        }

        // 密码输入监听
        passwordInput?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(editable: Editable) {
                if (editable.isNotEmpty()) {
                    val length = editable.length
                    // Strips characters in the range U+4E00 to U+9FFF from the password in place,
                    // looping over the length captured before any deletion.
                    for (i in 0 until length) {
                        // earlier deletions may have shortened the text
                        if (i >= editable.length) break
                        val charAt = editable[i]
                        if (charAt in '\u4e00'..'\u9fff') {
                            editable.delete(i, i + 1)
                        }
                    }
                }

                // The clear icon tracks whether the password is empty, and the eye icon follows it
                // unless loading is set.
                if ("" != passwordInput?.text.toString()) {
                    if (!loading) {
                        passwordEyeIcon?.visibility = View.VISIBLE
                    }
                    passwordClearIcon?.visibility = View.VISIBLE
                } else {
                    if (!loading) {
                        passwordEyeIcon?.visibility = View.GONE
                    }
                    passwordClearIcon?.visibility = View.GONE
                }

                isInputValid()
            }
        })

        // 密码显示/隐藏切换
        passwordEyeIcon?.setOnClickListener {
            // Compares against the HideReturnsTransformationMethod singleton: if the password is
            // not shown as plain text, it switches to visible text and the open-eye image,
            // otherwise back to masked text; the selection call puts the cursor at the end after
            // each switch.
            if (passwordInput?.transformationMethod != HideReturnsTransformationMethod.getInstance()) {
                passwordInput?.transformationMethod = HideReturnsTransformationMethod.getInstance()
                passwordInput?.text?.let { passwordInput?.setSelection(it.length) }
                passwordEyeIcon?.setImageResource(R.drawable.hw_eye_open)
            } else {
                passwordInput?.transformationMethod = PasswordTransformationMethod.getInstance()
                passwordInput?.text?.let { passwordInput?.setSelection(it.length) }
                passwordEyeIcon?.setImageResource(R.drawable.hw_eye_close)
            }
        }

        // 清除密码
        passwordClearIcon?.setOnClickListener {
            passwordInput?.setText("")
        }

        // 设置提交按钮监听器
        submitButton?.setOnClickListener { view ->
            submitListener?.onClick(view)
        }

        // getEmail shows a toast and returns empty for a bad address, so an invalid email blocks
        // the send-code listener; without an email field, the registered listener is called with
        // no check.
        sendCodeButton?.setOnClickListener { view ->
            if ((emailInput == null || Validators.isEmailValid(getEmail()))) {
                sendCodeListener?.onClick(view)
            }
        }

        codeInput?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(editable: Editable) {
                isInputValid()
            }
        })
    }

    private fun getStringById(resId: Int): String {
        // Strings are resolved through SessionManager's context, not through the activity
        // reference.
        return SessionManager.getInstance().getContext().resources.getString(resId)
    }

    private fun isInputValid(): Boolean {
        // A missing view counts as valid, and the code also counts as valid while its layout is
        // GONE; for example, a valid email and password with a hidden code box yields true.
        val isEmailValid = emailInput == null || Validators.isEmailValid(emailInput?.text.toString())

        val isPasswordValid = passwordInput == null || Validators.isPasswordValid(passwordInput?.text.toString())

        val isCodeValid =codeInput == null || codeLayout?.visibility == View.GONE || Validators.isCodeValid(codeInput?.text.toString())

        return isEmailValid and isPasswordValid and isCodeValid
    }

    /**
     * Returns the password only when Validators accepts it; otherwise it shows an error toast and
     * returns an empty string, which callers must treat as failure.
     */
    fun getPassword(): String {
        val password = passwordInput?.text.toString()
        if (Validators.isPasswordValid(password)) {
            return password
        }
        ToastUtils.showToast(activityRef.get(), getStringById(R.string.hw_error_password_invalid))
        return ""
    }

    /**
     * Same contract as getPassword, using the email validator and the email error message.
     */
    fun getEmail(): String {
        val email = emailInput?.text.toString()
        if (Validators.isEmailValid(email)) {
            return email
        }
        ToastUtils.showToast(activityRef.get(), getStringById(R.string.hw_error_email_invalid))
        return ""
    }

    fun getCode(): String {
        // There are three outcomes. A valid typed code is returned as is. Otherwise, when
        // productConfig.closeBdMailVerify is set, the constant "000000" is returned with no toast.
        // Otherwise an empty string is returned after a toast that tells an empty field apart from
        // a malformed one, and a missing code view gets the invalid-code message.
        return if (codeInput!=null && Validators.isCodeValid(codeInput?.text.toString())) {
            codeInput?.text.toString()
        } else if (com.torrelia.login.GameDataManager.initData.productConfig.closeBdMailVerify){
            "000000"
        }else {
            if(codeInput!=null && codeInput?.text.toString().isEmpty()){
                ToastUtils.showToast(activityRef.get(), getStringById(R.string.hw_error_code_empty))
            }else {
                ToastUtils.showToast(activityRef.get(), getStringById(R.string.hw_error_code_invalid))

            }
            ""
        }
    }

    /**
     * Clearing the text fires the watchers, which hide the email and password clear icons.
     */
    fun clearInputs() {
        passwordInput?.setText("")
        emailInput?.setText("")
        codeInput?.setText("")
    }

    fun setSubmitListener(listener: View.OnClickListener?) {
        submitListener = listener
    }

    fun setSendCodeListener(listener: View.OnClickListener?) {
        sendCodeListener = listener
    }

    /**
     * Disables the send-code button and counts down in one-second steps. For example, seconds = 60
     * gives a 60000 ms timer whose ticks show the whole seconds left, such as 42s at 42500 ms;
     * onFinish restores the label and re-enables the button.
     */
    fun startCountDown(seconds: Int) {
        sendCodeButton?.isEnabled = false
        countDownTimer =
            object : CountDownTimer(seconds.toLong() * 1000, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    sendCodeButton?.text =
                        (millisUntilFinished / 1000).toString() + "s"
                }

                override fun onFinish() {
                    sendCodeButton?.text = getStringById(R.string.hw_msg_email_code)
                    sendCodeButton?.isEnabled = true
                }
            }
        if (countDownTimer != null) {
            countDownTimer!!.start()
        }
    }

    /**
     * Cancels any running countdown and restores the button at once, so a new code can be
     * requested right away.
     */
    fun resetSendCode() {
        if (countDownTimer != null) {
            countDownTimer!!.cancel()
            countDownTimer = null
        }
        sendCodeButton?.text = getStringById(R.string.hw_msg_email_code)
        sendCodeButton?.isEnabled = true
    }
}
