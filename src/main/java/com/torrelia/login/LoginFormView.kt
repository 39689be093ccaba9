/*
 * Wires an email, password and verification-code login form inside a given root view to input
 * filters, clear and show-password icons, and a send-code countdown. Every view is looked up by id
 * and may be absent, so each access is null-safe. Text watchers installed at construction toggle
 * the icons as text appears or disappears. The owner registers submit and send-code listeners and
 * pulls values with getEmail, getPassword and getCode, which show a toast and return an empty
 * string on rejected input.
 */
package com.torrelia.login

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
import com.torrora.android.sdk.GameSdk
import com.torrora.android.sdk.R
import java.lang.ref.WeakReference

class LoginFormView(
    private val activity: Activity?,
    parentView: View
) {
    private val rootView: View = parentView
    private var emailLayout: LinearLayout? = rootView.findViewById(R.id.ll_email)
    private var codeLayout: LinearLayout? = rootView.findViewById(R.id.ll_code)
    private var passwordLayout: LinearLayout? = rootView.findViewById(R.id.ll_password)

    val emailInput: EditText? = rootView.findViewById(R.id.et_email)
    private var passwordInput: EditText? = rootView.findViewById(R.id.et_password)
    private var codeInput: EditText? = rootView.findViewById(R.id.et_code)

    private var emailClearIcon: ImageView? = rootView.findViewById(R.id.iv_email_clear)
    private var passwordClearIcon: ImageView? = rootView.findViewById(R.id.iv_password_clear)
    private var passwordEyeIcon: ImageView? = rootView.findViewById(R.id.iv_password_eye)

    private var submitButton: Button? = rootView.findViewById(R.id.btn_submit)
    private var sendCodeButton: Button? = rootView.findViewById(R.id.btn_send_code)

    /**
     * While true, the password watcher leaves the eye icon's visibility untouched and changes only
     * the clear icon.
     */
    private var codeMode = false
    private var onSubmitListener: View.OnClickListener? = null
    private var onSendCodeListener: View.OnClickListener? = null

    /**
     * Toasts read the activity through this weak reference; when it yields null, ToastUtil falls
     * back to a plain application-context toast.
     */
    private val activityRef: WeakReference<Activity?> = WeakReference(activity)

    private var countDownTimer: CountDownTimer? = null

    init {
        initListeners()
    }

    private fun initListeners() {
        // Filters apply in array order, so the factory filter runs before the length cap;
        // passwords are capped at 20 characters and emails at 50.
        passwordInput?.setFilters(arrayOf(
            InputFilterFactory.create(),
            InputFilter.LengthFilter(20)
        ))

        emailInput?.setFilters(arrayOf(
            InputFilterFactory.create(),
            InputFilter.LengthFilter(50)
        ))

        emailInput?.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                if (emailInput?.text.toString() != "") {
                    emailClearIcon?.visibility = View.VISIBLE
                } else {
                    emailClearIcon?.visibility = View.GONE
                }
                isInputValid()
            }
        })

        emailInput?.setOnClickListener { v -> onEmailInputClick(v) }
        emailClearIcon?.setOnClickListener { v -> clearEmail(v) }

        passwordInput?.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                if (s.length > 0) {
                    // Deletes every char from U+4E00 up to but not including U+A000 in place. i
                    // advances only when nothing was deleted, because a deletion shifts the next
                    // char into slot i. For "a中b", the char at i=1 is removed and "b" is then
                    // checked at i=1.
                    var i = 0
                    while (i < s.length) {
                        val c = s[i]
                        // 如果字符是中文，则删除
                        if (c >= '\u4E00'  && c < '\uA000') {
                            s.delete(i, i + 1)
                        } else {
                            i++
                        }
                    }
                }
                // The eye icon follows the text only outside code mode, while the clear icon
                // always follows it.
                if (passwordInput?.text.toString() != "") {
                    if (!codeMode) {
                        passwordEyeIcon?.visibility = View.VISIBLE
                    }
                    passwordClearIcon?.visibility = View.VISIBLE
                } else {
                    if (!codeMode) {
                        passwordEyeIcon?.visibility = View.GONE
                    }
                    passwordClearIcon?.visibility = View.GONE
                }
                isInputValid()
            }
        })

        passwordEyeIcon?.setOnClickListener { v -> togglePasswordVisibility(v) }
        passwordClearIcon?.setOnClickListener { v -> clearPassword(v) }

        codeInput?.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable) {
                isInputValid()
            }
        })

        submitButton?.setOnClickListener {v ->
            onSubmitClick(v)
        }

        sendCodeButton?.setOnClickListener { v ->
            onSendCodeClick(v)
        }
    }

    /**
     * Resolves strings through the GameSdk singleton context rather than the activity passed in,
     * which may be null.
     */
    private fun getString(resId: Int): String {
        return GameSdk.getInstance().context.resources.getString(resId)
    }

    /**
     * Joins three checks with the non-short-circuit and. A missing field counts as valid, and the
     * code also counts as valid while its layout is GONE.
     */
    private fun isInputValid() = (emailInput?.let { AccountValidator.isEmailValid(it.text.toString()) }
        ?: true) and
            (passwordInput?.let { AccountValidator.isPasswordValid(it.text.toString()) }
                ?: true) and
            (codeInput?.let {
                codeLayout?.visibility == View.GONE || AccountValidator.isCodeValid(it.text.toString())
            }
                ?: true)

    private fun onEmailInputClick(v: View) {

    }

    private fun clearEmail(v: View){
        emailInput?.setText("")
    }

    private fun togglePasswordVisibility(v: View) {
        // Any transformation other than HideReturns, including the initial password masking,
        // counts as hidden, so the first tap reveals the text. Each branch then puts the cursor
        // back at the end.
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

    private fun clearPassword(v: View) {
        passwordInput?.setText("")
    }

    private fun onSubmitClick(v: View) {
        onSubmitListener?.onClick(v)
    }

    private fun onSendCodeClick(v: View) {
        // getEmail shows the invalid-email toast itself, so a bad address gets feedback and the
        // listener is skipped. With no email field, the listener runs unchecked.
        if (emailInput == null || AccountValidator.isEmailValid(getEmail())) {
            onSendCodeListener?.onClick(v)
        }
    }

    fun setSubmitListener(listener: View.OnClickListener?) {
        onSubmitListener = listener
    }

    fun setSendCodeListener(listener: View.OnClickListener?) {
        onSendCodeListener = listener
    }

    fun clearInputs() {
        passwordInput?.setText("")
        emailInput?.setText("")
        codeInput?.setText("")
    }

    fun getPassword(): String {
        // On failure it returns an empty string after the toast, so callers must treat an empty
        // result as rejected; getEmail follows the same rule.
        val password = passwordInput?.text.toString()
        if (!AccountValidator.isPasswordValid(password)) {
            ToastUtil.showToast(activityRef.get(), getString(R.string.gs_common_error_password_invalid))
            return ""
        }
        return password
    }

    fun getEmail(): String {
        val email = emailInput?.text.toString()
        if (!AccountValidator.isEmailValid(email)) {
            ToastUtil.showToast(activityRef.get(), getString(R.string.gs_common_error_email_invalid))
            return ""
        }
        return email
    }

    /**
     * 获取验证码
     * @return 验证码字符串，无效时返回空字符串
     */
    fun getCode(): String {
        // 验证码有效性检查
        if (codeInput != null && AccountValidator.isCodeValid(codeInput?.text.toString())) {
            return codeInput?.text.toString()
        }
        // 配置关闭邮箱验证时，返回兜底值
        if (LoginDataStore.initData.productConfig.closeBdMailVerify) {
            // Reached only when the typed code is missing or invalid. With closeBdMailVerify set,
            // a fixed code string is returned and no toast appears.
            return "000000"
        }
        // 显示错误提示
        if (codeInput != null && codeInput!!.text.toString().isEmpty()) {
            ToastUtil.showToast(activityRef.get(), getString(R.string.gs_common_error_code_empty))
        } else {
            ToastUtil.showToast(activityRef.get(), getString(R.string.gs_common_error_code_invalid))
        }
        return ""
    }

    fun startCountdown(duration: Int) {
        sendCodeButton?.isEnabled = false
        // duration is in seconds: 60 gives a 60000 ms timer ticking every 1000 ms. Labels use
        // integer division, so 59400 ms left shows "59s". The button stays disabled until onFinish
        // restores its label.
        countDownTimer = object : CountDownTimer(duration * 1000L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                sendCodeButton?.text = "${millisUntilFinished / 1000}s"
            }

            override fun onFinish() {
                sendCodeButton?.text = getString(R.string.gs_common_btn_send_code)
                sendCodeButton?.isEnabled = true
            }
        }
        countDownTimer!!.start()
    }

    /**
     * After a cancel, onFinish never runs, so the label and enabled state are restored here
     * directly.
     */
    fun stopCountdown() {
        countDownTimer?.cancel()
        countDownTimer = null
        sendCodeButton?.text = getString(R.string.gs_common_btn_send_code)
        sendCodeButton?.isEnabled = true
    }
}
