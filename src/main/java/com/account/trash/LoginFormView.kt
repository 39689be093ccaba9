/*
 * Wraps an already inflated login layout: the constructor looks up the email, password and code
 * fields, their row layouts, icons and buttons, then wires every listener once. Text watchers
 * refresh icon visibility and rerun isFormValid, focus listeners swap row backgrounds, and button
 * clicks forward to listeners that callers set through setSubmitListener and setSendCodeListener.
 * The getters validate field text when read, show a toast through the weakly held Activity and
 * return an empty string on failure. The code getter can instead fall back to a fixed value from
 * configuration. startCountDown and cancelCountDown share one timer field that drives the
 * send-code button's label and enabled state.
 */
package com.account.trash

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
import com.torrora.android.sdk.SdkManager
import java.lang.ref.WeakReference

// 邮箱、密码与验证码输入表单
class LoginFormView(
    private var hostActivity: Activity?,
    private var rootView: View
) {
    // 邮箱布局
    private var emailLayout: LinearLayout?
    // 验证码布局
    private var codeLayout: LinearLayout?
    // 密码布局
    private var passwordLayout: LinearLayout?
    // 邮箱输入框
    private var emailInput: EditText?
    // 密码输入框
    private var passwordInput: EditText?
    // 验证码输入框
    private var codeInput: EditText?
    // 邮箱清空图标
    private var emailClearIcon: ImageView?
    // 密码清空图标
    private var passwordClearIcon: ImageView?
    // 密码显示切换图标
    private var passwordEyeIcon: ImageView?
    // 提交按钮
    private var submitButton: Button?
    // 发送验证码按钮
    private var sendCodeButton: Button?
    // 为true时不切换密码显隐图标的显示
    private var passwordLocked: Boolean = false
    // 提交监听
    private var submitListener: View.OnClickListener? = null
    // 发送验证码监听
    private var sendCodeListener: View.OnClickListener? = null
    // Activity弱引用
    private val activityRef: WeakReference<Activity?> = WeakReference(hostActivity)

    // 倒计时计时器
    private var countDownTimer: CountDownTimer? = null

    /**
     * Any lookup can yield null when the layout lacks that id, and later code uses safe calls, so
     * a missing view is skipped rather than causing a crash.
     */
    init {
        emailLayout = rootView.findViewById(R.id.ll_email)
        codeLayout = rootView.findViewById(R.id.ll_code)
        passwordLayout = rootView.findViewById(R.id.ll_password)
        emailInput = rootView.findViewById(R.id.et_email)
        passwordInput = rootView.findViewById(R.id.et_password)
        codeInput = rootView.findViewById(R.id.et_code)
        emailClearIcon = rootView.findViewById(R.id.iv_email_clear)
        passwordClearIcon = rootView.findViewById(R.id.iv_password_clear)
        passwordEyeIcon = rootView.findViewById(R.id.iv_password_eye)
        submitButton = rootView.findViewById(R.id.btn_submit)
        sendCodeButton = rootView.findViewById(R.id.btn_send_code)

        // Listeners are bound only after every field is assigned, because the watchers and click
        // handlers read several of these fields.
        bindListeners()
    }

    // 绑定各项监听器
    private fun bindListeners() {
        // Filters run in array order, so the character filter sees the input before the length
        // cap; the password is capped at 20 characters here and the email at 50 below.
        passwordInput?.filters = arrayOf<InputFilter>(
            CharacterFilters.createFilter(),
            InputFilter.LengthFilter(20)
        )
        emailInput?.filters = arrayOf<InputFilter>(
            CharacterFilters.createFilter(),
            InputFilter.LengthFilter(50)
        )

        emailInput?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

            override fun afterTextChanged(editable: Editable) {
                // 根据邮箱输入是否为空,切换清空图标显示
                if ("" != getEmailInput()?.text.toString()) {
                    emailClearIcon?.visibility = View.VISIBLE
                } else {
                    emailClearIcon?.visibility = View.GONE
                }
                // Rechecks the whole form on every email edit; the returned Boolean is not used
                // here.
                isFormValid()
            }
        })
        emailInput?.setOnClickListener { onEmailClicked(it) }
        // Each focus listener passes this form explicitly so the shared handlers can reach the row
        // layout whose background they switch.
        emailInput?.onFocusChangeListener =
            View.OnFocusChangeListener { view, hasFocus ->
                onEmailFocusChanged(this@LoginFormView, view, hasFocus)
            }
        passwordInput?.onFocusChangeListener =
            View.OnFocusChangeListener { view, hasFocus ->
                onPasswordFocusChanged(this@LoginFormView, view, hasFocus)
            }
        codeInput?.onFocusChangeListener =
            View.OnFocusChangeListener { view, hasFocus ->
                onCodeFocusChanged(this@LoginFormView, view, hasFocus)
            }

        emailClearIcon?.setOnClickListener { onEmailClearClicked(this@LoginFormView, it) }

        passwordInput?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

            override fun afterTextChanged(editable: Editable) {
                // 过滤密码中的中文字符
                if (editable.isNotEmpty()) {
                    // Scans by index instead of iterating, because a deletion shifts later
                    // characters left; i advances only when the current character is kept.
                    // Example: in "a中b" the character at i=1 is deleted, 'b' moves to index 1 and
                    // is checked next, leaving "ab".
                    var i = 0
                    while (i < editable.length) {
                        val c = editable[i]
                        if (c >= '\u4e00' && c < '\ua000') {
                            // Editing the Editable inside afterTextChanged makes Android call the
                            // watchers again with the shortened text before this call continues.
                            editable.delete(i, i + 1)
                        } else {
                            i++
                        }
                    }
                }

                // 根据密码输入是否为空,切换清空图标和密码显隐图标的显示
                if ("" != passwordInput?.text.toString()) {
                    // While passwordLocked is true the eye icon keeps whatever visibility it
                    // already had, and only the clear icon follows the text.
                    if (passwordLocked.not()) {
                        passwordEyeIcon?.visibility = View.VISIBLE
                    }
                    passwordClearIcon?.visibility = View.VISIBLE
                } else {
                    if (passwordLocked.not()) {
                        passwordEyeIcon?.visibility = View.GONE
                    }
                    passwordClearIcon?.visibility = View.GONE
                }
                isFormValid()
            }
        })
        passwordEyeIcon?.setOnClickListener {
            onPasswordEyeClicked(
                this@LoginFormView,
                it
            )
        }
        passwordClearIcon?.setOnClickListener {
            onPasswordClearClicked(
                this@LoginFormView,
                it
            )
        }

        codeInput?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

            override fun afterTextChanged(editable: Editable) {
                // The code field has no filters or icons, so its watcher only reruns the validity
                // check.
                isFormValid()
            }
        })

        // Both buttons go through private handlers that read the listener fields at click time, so
        // listeners set later take effect without rebinding.
        submitButton?.setOnClickListener { onSubmitClicked(this@LoginFormView, it) }
        sendCodeButton?.setOnClickListener { onSendCodeClicked(this@LoginFormView, it) }
    }

    // 获取字符串资源
    private fun resolveString(resId: Int): String {
        // Reads strings through the SDK's context instead of hostActivity, so it does not depend
        // on the weakly held Activity.
        return SdkManager.getInstance().getContext().resources.getString(resId)
    }

    // 校验表单是否填写完整且合法
    private fun isFormValid(): Boolean {
        // Each check defaults to passing when its view is absent, so a layout without that field
        // never fails on it.
        var emailValid = true
        if (emailInput != null) {
            emailValid = FormValidators.isValidEmail(emailInput!!.text.toString())
        }

        var passwordValid = true
        if (passwordInput != null) {
            passwordValid = FormValidators.isValidPassword(passwordInput!!.text.toString())
        }

        var codeNeeded = true
        var codeValid = false
        // The code counts only when its field exists and its row is not GONE; an INVISIBLE row
        // still requires a valid code. Example: with codeLayout GONE, codeValid becomes true
        // without reading codeInput.
        if (codeInput == null || codeLayout?.visibility == View.GONE) {
            codeNeeded = false
            codeValid = true
        }

        // codeNeeded stays true only when codeInput is non-null, so the !! below cannot throw.
        if (codeNeeded) {
            codeValid = FormValidators.isValidCode(codeInput!!.text.toString())
        }

        return emailValid && passwordValid && codeValid
    }

    // 邮箱输入框点击事件
    private fun onEmailClicked(view: View) {
    }

    // 邮箱输入框焦点变化，更新背景
    private fun onEmailFocusChanged(
        loginForm: LoginFormView,
        view: View,
        hasFocus: Boolean
    ) {
        // A focused row gets the selected drawable, and losing focus restores the selector
        // drawable.
        if (hasFocus) {
            loginForm.emailLayout?.setBackgroundResource(R.drawable.gs_input_box_bg_selected)
        } else {
            loginForm.emailLayout?.setBackgroundResource(R.drawable.gs_input_box_bg_selector)
        }
    }

    // 密码输入框焦点变化，更新背景
    private fun onPasswordFocusChanged(
        loginForm: LoginFormView,
        view: View,
        hasFocus: Boolean
    ) {
        if (hasFocus) {
            loginForm.passwordLayout?.setBackgroundResource(R.drawable.gs_input_box_bg_selected)
        } else {
            loginForm.passwordLayout?.setBackgroundResource(R.drawable.gs_input_box_bg_selector)
        }
    }

    // 验证码输入框焦点变化，更新背景
    private fun onCodeFocusChanged(
        loginForm: LoginFormView,
        view: View,
        hasFocus: Boolean
    ) {
        if (hasFocus) {
            loginForm.codeLayout?.setBackgroundResource(R.drawable.gs_input_box_bg_selected)
        } else {
            loginForm.codeLayout?.setBackgroundResource(R.drawable.gs_input_box_bg_selector)
        }
    }

    // 邮箱清空按钮点击，清空邮箱输入
    private fun onEmailClearClicked(
        loginForm: LoginFormView,
        view: View
    ) {
        // Setting empty text fires the email watcher, which hides the clear icon and rechecks the
        // form.
        loginForm.emailInput?.setText("")
    }

    // 密码显隐切换按钮点击
    private fun onPasswordEyeClicked(
        loginForm: LoginFormView,
        view: View
    ) {
        // Any transformation other than HideReturnsTransformationMethod, including the one the
        // layout starts with, counts as hidden, so the first click reveals the text.
        if (loginForm.passwordInput?.transformationMethod != HideReturnsTransformationMethod.getInstance()) {
            // 显示密码
            loginForm.passwordInput?.transformationMethod = HideReturnsTransformationMethod.getInstance()
            val editable: Editable? = loginForm.passwordInput?.text
            val passwordInput: EditText? = loginForm.passwordInput
            if (passwordInput != null) {
                if (editable != null) {
                    // In both branches the cursor is placed at the end of the text after the
                    // switch.
                    passwordInput.setSelection(editable.length)
                }
            }
            loginForm.passwordEyeIcon?.setImageResource(R.drawable.hw_eye_open)
        } else {
            // 隐藏密码
            loginForm.passwordInput?.transformationMethod = PasswordTransformationMethod.getInstance()
            val editable: Editable? = loginForm.passwordInput?.text
            val passwordInput: EditText? = loginForm.passwordInput
            if (passwordInput != null) {
                if (editable != null) {
                    passwordInput.setSelection(editable.length)
                }
            }
            loginForm.passwordEyeIcon?.setImageResource(R.drawable.hw_eye_close)
        }
    }

    // 密码清空按钮点击，清空密码输入
    private fun onPasswordClearClicked(
        loginForm: LoginFormView,
        view: View
    ) {
        // Setting empty text fires the password watcher, which hides the clear icon and, unless
        // passwordLocked is set, the eye icon.
        loginForm.passwordInput?.setText("")
    }

    // 提交按钮点击
    private fun onSubmitClicked(
        loginForm: LoginFormView,
        view: View
    ) {
        // With no submit listener set the click does nothing.
        loginForm.submitListener?.onClick(view)
    }

    // 发送验证码按钮点击
    private fun onSendCodeClicked(
        loginForm: LoginFormView,
        view: View
    ) {
        // getEmail toasts on an invalid address, and the send listener fires only if the returned
        // string passes isValidEmail; without an email field the listener fires on every click.
        if (loginForm.emailInput == null || FormValidators.isValidEmail(loginForm.getEmail())) {
            loginForm.sendCodeListener?.onClick(view)
        }
    }

    // 获取密码输入框内容
    fun getPassword(): String {
        // On an invalid password a toast is shown and an empty string is returned, so callers must
        // treat empty as failure.
        var password = passwordInput?.text.toString()
        if (!FormValidators.isValidPassword(password)) {
            com.torrelia.login.ToastUtil.showToast(activityRef.get(), resolveString(R.string.hw_error_password_invalid))
            password = ""
        }
        return password
    }

    // 获取邮箱输入框内容
    fun getEmail(): String {
        // Same contract as getPassword: invalid input shows a toast and yields an empty string.
        var email = emailInput?.text.toString()
        if (!FormValidators.isValidEmail(email)) {
            com.torrelia.login.ToastUtil.showToast(activityRef.get(), resolveString(R.string.hw_error_email_invalid))
            email = ""
        }
        return email
    }

    // 获取验证码输入框内容
    fun getVerificationCode(): String {
        var code: String
        // A missing field and an invalid code both take the fallback path.
        if (codeInput == null || !FormValidators.isValidCode(codeInput!!.text.toString())) {
            if (com.torrelia.login.GameDataManager.initData.productConfig.closeBdMailVerify) {
                // When the product config's closeBdMailVerify flag is set, this fixed value is
                // returned with no toast.
                code = "000000"
            } else {
                code = ""
                // An existing but empty field gets the empty-code message; any other failure,
                // including a missing field, gets the invalid-code message. Example: with
                // codeInput null, the invalid-code toast is shown.
                if (codeInput != null && codeInput!!.text.toString().isEmpty()) {
                    com.torrelia.login.ToastUtil.showToast(activityRef.get(), resolveString(R.string.hw_error_code_empty))
                } else {
                    com.torrelia.login.ToastUtil.showToast(activityRef.get(), resolveString(R.string.hw_error_code_invalid))
                }
            }
        } else {
            code = codeInput?.text.toString()
        }
        return code
    }

    // 启动发送验证码倒计时
    fun startCountDown(seconds: Int) {
        // The button stays disabled for the whole countdown, so it cannot be tapped to request
        // another code.
        sendCodeButton?.isEnabled = false
        // Total length is seconds*1000 ms with a tick each second; the Long multiplication avoids
        // Int overflow for large values.
        countDownTimer = object : CountDownTimer(seconds * 1000L, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Remaining milliseconds are floored to whole seconds, e.g. 4500 ms left shows
                // "4s".
                sendCodeButton?.text = "${millisUntilFinished / 1000}s"
            }

            override fun onFinish() {
                // When the timer runs out, the original label is restored and the button can be
                // tapped again.
                sendCodeButton?.text = resolveString(R.string.hw_msg_email_code)
                sendCodeButton?.isEnabled = true
            }
        }
        countDownTimer?.start()
    }

    // 取消倒计时
    fun cancelCountDown() {
        // Cancelling stops later ticks and onFinish, so the label and enabled state are reset by
        // hand below.
        countDownTimer?.cancel()
        countDownTimer = null
        sendCodeButton?.text = resolveString(R.string.hw_msg_email_code)
        sendCodeButton?.isEnabled = true
    }

    // 获取邮箱输入框
    fun getEmailInput(): EditText? {
        return emailInput
    }

    // 设置提交监听
    fun setSubmitListener(listener: View.OnClickListener?) {
        submitListener = listener
    }

    // 设置发送验证码监听
    fun setSendCodeListener(listener: View.OnClickListener?) {
        sendCodeListener = listener
    }

    // 清空所有输入框
    fun clearInputs() {
        // Each setText fires its field's watcher, so icons and validity update as if the user had
        // erased the text.
        passwordInput?.setText("")
        emailInput?.setText("")
        codeInput?.setText("")
    }
}
