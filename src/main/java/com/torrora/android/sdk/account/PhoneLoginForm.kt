/*
 * Drives a phone-number sign-in form inside an existing view: it looks up the phone, code and
 * password fields, the country picker and the buttons, wires their listeners, and hands validated
 * values to the host. The host registers submit and send-code callbacks, and this class only
 * forwards button taps to them; send-code is forwarded only after the phone number passes
 * validation. The value getters validate on each call, show a toast on failure and then return an
 * empty string. The country picker keeps the "+code" label in sync, and startCountdown and
 * stopCountdown lock and restore the send-code button around a 60-second wait.
 */
package com.torrora.android.sdk.account

import android.os.CountDownTimer
import android.text.InputFilter
import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.hbb20.CountryCodePicker
import com.torrora.android.sdk.R
import com.torrora.android.sdk.SessionManager
import java.util.Locale

/**
 * 手机号登录表单
 * 负责：
 * - 手机号 / 验证码 / 密码 输入
 * - 国家区号选择
 * - 发送验证码 / 提交登录 触发
 * - 各种视图状态切换（显示/隐藏）
 */
class PhoneLoginForm(
    private val activity: FragmentActivity?,
    private val parentView: View
) {
    private val tag = "QGPhoneInput"

    /**
     * Every view is looked up once at construction and may be null when the layout lacks that id,
     * so all later access goes through null checks.
     */
    private val etPhone: EditText? = parentView.findViewById(R.id.et_phone)
    private val ivPhoneClear: ImageView? = parentView.findViewById(R.id.iv_email_clear)

    private val tvCountryCode: TextView? = parentView.findViewById(R.id.tv_country_code)
    private val ccp: CountryCodePicker? = parentView.findViewById(R.id.ccp)

    private val llCode: LinearLayout? = parentView.findViewById(R.id.ll_code)
    private val etCode: EditText? = parentView.findViewById(R.id.et_code)
    private val llPwd: LinearLayout? = parentView.findViewById(R.id.ll_password)
    private val etPwd: EditText? = parentView.findViewById(R.id.et_password)
    private val ivEyeIcon: ImageView? = parentView.findViewById(R.id.iv_password_eye)
    private val ivPwdClear: ImageView? = parentView.findViewById(R.id.iv_password_clear)

    private var loading = false
    private val btnSendCode: Button? = parentView.findViewById(R.id.btn_send_code)
    private val btnSubmit: TextView? = parentView.findViewById(R.id.btn_submit)

    /**
     * Holds the running timer so stopCountdown can cancel it; null before any countdown starts and
     * after stopCountdown.
     */
    private var coderCountDownTimer: CountDownTimer? = null
    /**
     * Host-supplied handlers; while null, taps on the matching button do nothing.
     */
    private var submitCallback: View.OnClickListener? = null
    private var sendCodeCallback: View.OnClickListener? = null

    /** 游戏账号模式下只检查密码非空，不校验密码格式 */
    private var isGameAccountMode = false

    /**
     * Listeners are attached first; the picker is set up only when both the activity and the
     * picker exist, so without either the label keeps its layout text.
     */
    init {
        initListeners()

        if (activity != null && ccp != null) {
            ccp.setOnCountryChangeListener { countryChanged() }
            // Only the region part of the default locale picks the country, and the label becomes
            // a plus sign followed by that country's dialing code; the language is only logged.
            val language = Locale.getDefault().language
            val country = Locale.getDefault().country
            Log.d(tag, "Country $language $country ")
            ccp.setCountryForNameCode(country)
            Log.d(tag, "defaultCountryCode  ${ccp.selectedCountryCode} ")
            tvCountryCode?.text = "+${ccp.selectedCountryCode}"
        }
    }

    private fun initListeners() {
        // Assigning filters replaces the whole array, so the shared filter from InputFilters and
        // the length caps (20 for password, 15 for phone) are the only filters on these fields.
        etPwd?.filters = arrayOf(InputFilters.nonChineseFilter(), InputFilter.LengthFilter(20))
        etPhone?.filters = arrayOf(InputFilters.nonChineseFilter(), InputFilter.LengthFilter(15))

        // 手机号输入框监听，显示/隐藏清除按钮
        etPhone?.addTextChangedListener(object : android.text.TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(editable: android.text.Editable) {
                // Any non-empty text, even only spaces, shows the clear icon.
                if ("${etPhone?.text}" != "") {
                    ivPhoneClear?.visibility = View.VISIBLE
                } else {
                    ivPhoneClear?.visibility = View.GONE
                }
            }
        })
        // Setting empty text runs the watcher above, which hides the clear icon again.
        ivPhoneClear?.setOnClickListener { clearPhoneInput() }

        // 验证码输入框无额外监听
        etCode?.addTextChangedListener(NoOpTextWatcher())

        // 密码输入框监听
        etPwd?.addTextChangedListener(object : android.text.TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(editable: android.text.Editable) {
                // 删除输入中的中文字符
                if (editable.isNotEmpty()) {
                    for (i in editable.indices) {
                        // earlier deletions may have shortened the text
                        if (i >= editable.length) break
                        val c = editable[i]
                        if (c in '\u4e00'..'\u9fff') {
                            // Deleting changes the Editable in place, which runs this watcher
                            // again for the shortened text before the loop continues.
                            editable.delete(i, i + 1)
                        }
                    }
                }
                if ("${etPwd?.text}" != "") {
                    // While loading is true, the eye icon is left as is. The clear button
                    // always follows whether there is text.
                    if (!loading) {
                        ivEyeIcon?.visibility = View.VISIBLE
                    }
                    ivPwdClear?.visibility = View.VISIBLE
                } else {
                    if (!loading) {
                        ivEyeIcon?.visibility = View.GONE
                    }
                    ivPwdClear?.visibility = View.GONE
                }
            }
        })
        ivEyeIcon?.setOnClickListener { togglePasswordVisibility() }
        ivPwdClear?.setOnClickListener { clearPasswordInput() }

        btnSubmit?.setOnClickListener { onSubmitClicked(it) }
        btnSendCode?.setOnClickListener { onSendCodeClicked(it) }

        // Only the password field acts on focus changes; the phone and code handlers are empty.
        etPhone?.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            onPhoneFocusChanged(v, hasFocus)
        }
        etCode?.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            onCodeFocusChanged(v, hasFocus)
        }
        etPwd?.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            onPasswordFocusChanged(v, hasFocus)
        }
    }

    /**
     * Checks the raw field text with Validators.isValidPhone and, on failure, toasts the empty or
     * the invalid message depending on whether the field is empty.
     */
    private fun validatePhone(): Boolean {
        val phone = "${etPhone?.text}"
        val isValid = Validators.isValidPhone(phone)
        if (!isValid) {
            if (TextUtils.isEmpty(phone)) {
                ToastUtils.showToast(activity, resString(R.string.qg_error_phone_empty))
            } else {
                ToastUtils.showToast(activity, resString(R.string.qg_error_phone_invalid))
            }
        }
        return isValid
    }

    /**
     * In game-account mode the format check is overridden and any non-blank password passes, so
     * three spaces fail while "abc" passes whatever isValidPassword says. Blank text gets the
     * empty message, anything else the invalid message.
     */
    private fun validatePassword(): Boolean {
        val password = "${etPwd?.text}"
        var isValid = Validators.isValidPassword(password)
        if (isGameAccountMode) {
            isValid = password.isNotBlank()
        }
        if (!isValid) {
            if (password.isBlank()) {
                ToastUtils.showToast(activity, resString(R.string.hw_error_password_empty))
            } else {
                ToastUtils.showToast(activity, resString(R.string.hw_error_password_invalid))
            }
        }
        return isValid
    }

    /**
     * Unlike the other checks, a non-blank but invalid code fails without a toast; the message
     * appears only when the code is blank.
     */
    private fun validateCode(): Boolean {
        val code = "${etCode?.text}"
        val isValid = Validators.isValidCode(code)
        if (!isValid && code.isBlank()) {
            ToastUtils.showToast(activity, resString(R.string.hw_error_code_empty))
        }
        return isValid
    }

    /**
     * Keeps the label in the "+code" form that getPhoneNumber relies on when it drops the first
     * character.
     */
    private fun countryChanged() {
        tvCountryCode?.text = "+${ccp?.selectedCountryCode}"
    }

    private fun clearPhoneInput() {
        etPhone?.setText("")
    }

    private fun togglePasswordVisibility() {
        // The password counts as shown only while the field uses the HideReturns singleton; any
        // other method, including none, leads to the reveal branch. Setting the selection
        // afterwards puts the cursor back at the end of the text.
        if (etPwd?.transformationMethod == HideReturnsTransformationMethod.getInstance()) {
            etPwd.transformationMethod = PasswordTransformationMethod.getInstance()
            etPwd.setSelection(etPwd.text.length)
            ivEyeIcon?.setImageResource(R.drawable.hw_eye_close)
        } else {
            etPwd?.transformationMethod = HideReturnsTransformationMethod.getInstance()
            etPwd?.setSelection(etPwd.text.length)
            ivEyeIcon?.setImageResource(R.drawable.hw_eye_open)
        }
    }

    private fun clearPasswordInput() {
        etPwd?.setText("")
    }

    /**
     * Forwards the tap unchanged; no validation runs here, so the host must read values through
     * the validating getters.
     */
    private fun onSubmitClicked(view: View) {
        submitCallback?.onClick(view)
    }

    /**
     * getPhoneNumber validates and toasts on failure, so an invalid number stops here with a
     * message. The callback receives null rather than the clicked view.
     */
    private fun onSendCodeClicked(view: View) {
        if (getPhoneNumber() == "") return
        if (activity != null && sendCodeCallback != null) {
            sendCodeCallback!!.onClick(null)
        }
    }

    private fun onPhoneFocusChanged(v: View, hasFocus: Boolean) {
        // no-op
    }

    private fun onCodeFocusChanged(v: View, hasFocus: Boolean) {
        // no-op
    }

    /**
     * Leaving the password field runs validation only for its toast; the result is not used.
     */
    private fun onPasswordFocusChanged(v: View, hasFocus: Boolean) {
        if (!hasFocus) {
            validatePassword()
        }
    }

    fun getPhoneInput(): EditText? = etPhone

    fun getCountryCodeView(): TextView? = tvCountryCode

    fun getCodeLayout(): LinearLayout? = llCode

    fun getPasswordLayout(): LinearLayout? = llPwd

    fun setSubmitListener(listener: View.OnClickListener?) {
        submitCallback = listener
    }

    fun setSendCodeListener(listener: View.OnClickListener?) {
        sendCodeCallback = listener
    }

    /**
     * Read by validatePassword on its next call, so it affects both the focus-loss check and
     * getPassword.
     */
    fun setGameAccountMode(enabled: Boolean) {
        isGameAccountMode = enabled
    }

    /**
     * Forces the hidden state and the closed-eye icon whatever the current state, moving the
     * cursor to the end as the toggle does.
     */
    fun resetPasswordVisibility() {
        etPwd?.let {
            it.transformationMethod = PasswordTransformationMethod.getInstance()
            it.setSelection(it.text.length)
        }
        ivEyeIcon?.setImageResource(R.drawable.hw_eye_close)
    }

    /**
     * Clears password and phone but not the code field; each setText runs the watchers, which hide
     * the clear icons.
     */
    fun clearInputs() {
        etPwd?.setText("")
        etPhone?.setText("")
    }

    /**
     * Each getter validates on every call, which may show a toast, and returns an empty string on
     * failure, so callers should treat "" as invalid input.
     */
    fun getVerificationCode(): String = if (validateCode()) "${etCode?.text}" else ""

    fun getPassword(): String = if (validatePassword()) "${etPwd?.text}" else ""

    fun getPhoneNumber(): String {
        // Joins the label without its leading character to the local number, so "+44" and
        // "7700900123" give "447700900123", with no plus sign or separator.
        return if (validatePhone()) "${tvCountryCode?.text?.subSequence(1, tvCountryCode.text.length)}${etPhone?.text}" else ""
    }

    /**
     * Strings come from the SessionManager context rather than the activity, so lookup does not
     * depend on activity.
     */
    private fun resString(id: Int): String =
        SessionManager.getInstance().context.resources.getString(id)

    /**
     * Disables the button and shows whole seconds left, so 59500 ms remaining shows "59s" through
     * integer division; onFinish restores the label and re-enables the button. Each call stores a
     * new timer in the field.
     */
    fun startCountdown() {
        btnSendCode?.isEnabled = false
        coderCountDownTimer = object : CountDownTimer(60 * 1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                btnSendCode?.text = "${millisUntilFinished / 1000}s"
            }

            override fun onFinish() {
                btnSendCode?.text = resString(R.string.hw_msg_email_code)
                btnSendCode?.isEnabled = true
            }
        }
        coderCountDownTimer?.start()
    }

    /**
     * Works when no countdown is running because the cancel is null-checked; the button gets its
     * idle label and is enabled either way.
     */
    fun stopCountdown() {
        coderCountDownTimer?.cancel()
        coderCountDownTimer = null
        btnSendCode?.text = resString(R.string.hw_msg_email_code)
        btnSendCode?.isEnabled = true
    }

    /** 空的 TextWatcher，用于验证码输入框 */
    private class NoOpTextWatcher : android.text.TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: android.text.Editable) {}
    }
}
