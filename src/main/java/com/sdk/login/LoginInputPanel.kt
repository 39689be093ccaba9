/*
 * Wires the email and password fields of an already inflated login layout to their hint, alert,
 * clear and eye icons, and to a dropdown of remembered accounts. The constructor finds each view
 * under the given parent, installs focus, click, filter and text listeners, then preloads saved
 * accounts from AccountStore. Text watchers reset the hints on each edit and report password
 * length through ValidityListener. getEmail and getPassword run the validators, paint the error
 * state and return an empty string on failure. The popup is rebuilt from accountList each time it
 * opens, and deleting a row there shrinks both the list and the persisted store.
 */
package com.sdk.login

import android.app.Activity
import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.ScrollView
import android.widget.TextView
import com.torrora.android.sdk.R
import java.lang.ref.WeakReference

/**
 * LoginInputPanel - 登录输入面板
 * 功能:
 *   - Email 输入框(带验证、清除按钮、账号下拉列表)
 *   - Password 输入框(带验证、显示/隐藏密码、清除按钮)
 *   - Password 实时验证通知(ValidityListener)
 *   - 账号下拉列表(PopupWindow)管理
 */
class LoginInputPanel(activity: Activity, parentView: View) {

    // —— 活动引用 ——
    private var activityRef: WeakReference<Activity>? = null
    // —— Email 输入框相关 ——
    private var emailInput: EditText? = null           // 邮箱输入框
    private var emailBox: LinearLayout? = null          // 邮箱输入框容器
    private var emailTips: TextView? = null             // 邮箱提示文字
    private var emailAlertIcon: ImageView? = null       // 邮箱错误警告图标
    private var emailClearIcon: ImageView? = null       // 邮箱清除按钮
    // —— Password 输入框相关 ——
    private var passwordInput: EditText? = null         // 密码输入框
    private var passwordBox: LinearLayout? = null       // 密码输入框容器
    private var passwordTips: TextView? = null          // 密码提示文字
    private var passwordAlertIcon: ImageView? = null    // 密码错误警告图标
    private var passwordClearIcon: ImageView? = null    // 密码清除按钮
    private var passwordEyeIcon: ImageView? = null      // 密码显示/隐藏切换
    // —— 账号下拉列表 ——
    private var emailMoreIcon: ImageView? = null        // 邮箱"更多"图标
    private var accountMoreLayout: FrameLayout? = null  // 账号下拉布局
    /**
     * Holds only entries that passed InputValidator.isValidEmail at construction. The same list
     * object is handed to the popup rows, so removeAccount edits it in place and the next popup
     * opens without deleted accounts.
     */
    private val accountList: MutableList<String> = ArrayList() // 历史账号列表
    /**
     * Null until the dropdown first opens. showAccountPopup replaces it with a new window each
     * time, and the focus, click and toggle handlers check isShowing before dismissing.
     */
    private var accountPopup: PopupWindow? = null       // 账号下拉PopupWindow
    // —— 密码验证监听器 ——
    var listener: ValidityListener? = null              // 密码验证状态变化监听器

    // —— 密码验证状态监听器接口 ——
    interface ValidityListener {
        // 密码验证状态变化: isValid=true表示密码合法(>=6位), false表示不合法
        fun onValidityChanged(isValid: Boolean)
    }

    init {
        // The watchers below use the constructor's activity directly. The later validate and popup
        // methods read this weak reference instead, and fall back to fixed colors or return early
        // once it is cleared.
        activityRef = WeakReference(activity)
        // 初始化 View 绑定
        emailBox = parentView.findViewById(R.id.ll_email)
        emailInput = parentView.findViewById(R.id.et_email)
        emailClearIcon = parentView.findViewById(R.id.iv_email_clear)
        emailAlertIcon = parentView.findViewById(R.id.iv_email_alert)
        emailTips = parentView.findViewById(R.id.tv_tips_email)
        passwordBox = parentView.findViewById(R.id.ll_password)
        passwordInput = parentView.findViewById(R.id.et_password)
        passwordTips = parentView.findViewById(R.id.tv_tips_password)
        passwordAlertIcon = parentView.findViewById(R.id.iv_password_alert)
        passwordClearIcon = parentView.findViewById(R.id.iv_password_clear)
        passwordEyeIcon = parentView.findViewById(R.id.iv_password_eye)
        accountMoreLayout = parentView.findViewById(R.id.fl_email_more)
        emailMoreIcon = parentView.findViewById(R.id.iv_email_more)

        // 焦点变化监听
        emailInput?.setOnFocusChangeListener { v, hasFocus ->
            this@LoginInputPanel.onEmailFocusChanged(v, hasFocus)
        }
        // Gaining focus in either field closes an open account dropdown and highlights that
        // field's box; losing focus restores the normal selector background.
        passwordInput?.setOnFocusChangeListener { v, hasFocus ->
            this@LoginInputPanel.onPasswordFocusChanged(v, hasFocus)
        }

        // Email 输入过滤
        emailInput?.setFilters(
            arrayOf<InputFilter?>(
                InputFilterFactory.createFilter(),
                InputFilter.LengthFilter(50)
            )
        )

        // Email 点击: 隐藏下拉列表
        emailInput?.setOnClickListener { v ->
            this@LoginInputPanel.dismissPopupOnClick(v)
        }

        // Email 清除按钮点击
        emailClearIcon?.setOnClickListener { v ->
            this@LoginInputPanel.clearEmail(v)
        }

        // Email 内容变化监听(控制清除框是否显示)
        emailInput?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // Runs after every change, including programmatic setText from clearEmail,
            // selectAccount and the account preload, so any edit wipes a previous validation error
            // and shows the plain hint again.
            override fun afterTextChanged(s: Editable?) {
                emailAlertIcon?.setVisibility(View.GONE)
                emailTips?.setVisibility(View.VISIBLE)
                emailTips?.setTextColor(activity.getResources().getColor(R.color.hw_inputBox_hint_textColor))
                emailTips?.setText(activity.getResources().getString(R.string.hw_inputBox_email_hint))

                // Empty text hides both the clear icon and the tip line, so an empty field shows
                // neither hint nor error until validateEmail is called.
                if ("" != s?.toString()) {
                    emailClearIcon?.setVisibility(View.VISIBLE)
                } else {
                    emailClearIcon?.setVisibility(View.GONE)
                    emailTips?.setVisibility(View.GONE)
                }
            }
        })

        // Password 输入过滤
        passwordInput?.setFilters(
            arrayOf<InputFilter?>(
                InputFilterFactory.createFilter(),
                InputFilter.LengthFilter(20)
            )
        )
        passwordInput?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // Does the same reset as the email watcher, and the eye icon appears only while there
            // is text to reveal. The listener, if set, is then told on each edit whether the
            // length reaches 6: "abc12" reports false, "abc123" reports true, and clearPassword
            // reports false.
            override fun afterTextChanged(s: Editable?) {
                passwordAlertIcon?.setVisibility(View.GONE)
                passwordTips?.setVisibility(View.VISIBLE)
                passwordTips?.setTextColor(activity.getResources().getColor(R.color.hw_inputBox_hint_textColor))
                passwordTips?.setText(activity.getResources().getString(R.string.hw_inputBox_password_hint))

                if ("" != s?.toString()) {
                    passwordClearIcon?.setVisibility(View.VISIBLE)
                    passwordEyeIcon?.setVisibility(View.VISIBLE)
                } else {
                    passwordClearIcon?.setVisibility(View.GONE)
                    passwordEyeIcon?.setVisibility(View.GONE)
                    passwordTips?.setVisibility(View.GONE)
                }
                // 密码长度>=6时通知监听器密码合法
                listener?.onValidityChanged((s?.length ?: 0) >= 6)
            }
        })

        // Password 清除按钮
        passwordClearIcon?.setOnClickListener { v -> this@LoginInputPanel.clearPassword(v) }

        // Password 显示/隐藏切换按钮
        passwordEyeIcon?.setOnClickListener { v -> this@LoginInputPanel.togglePasswordVisibility(v) }

        // 邮箱下拉列表按钮
        accountMoreLayout?.setOnClickListener { v -> this@LoginInputPanel.togglePopup(v) }

        // 加载历史账号列表
        val accounts = AccountStore.getInstance().getLoginRecord()?.getAccounts()
        // Accounts failing isValidEmail are dropped, so the branch below is chosen by the filtered
        // count, not the stored one. For example, three stored records with one malformed leave
        // two, which shows the dropdown.
        if (accounts != null && accounts.size > 0) {
            for (accountKey in accounts) {
                // 只添加合法邮箱格式的账号
                if (InputValidator.isValidEmail(accountKey)) {
                    this.accountList.add(accountKey)
                }
            }

            if (this.accountList.size == 0) {
                // Every stored entry was rejected, so there is nothing to offer.
                accountMoreLayout?.setVisibility(View.GONE)
            } else if (this.accountList.size != 1) {
                // 多个账号: 显示下拉按钮
                accountMoreLayout?.setVisibility(View.VISIBLE)
                accountMoreLayout?.setClickable(true)
                accountMoreLayout?.setFocusable(true)
                emailClearIcon?.setVisibility(View.GONE)
                // Prefilling the first account goes through the email TextWatcher, which shows the
                // hint line for the non-empty text.
                emailInput?.setText(accountList[0])
            } else {
                // 仅一个账号: 直接填入
                emailInput?.setText(accountList[0])
                // A single account needs no chooser, so only the field is filled.
                accountMoreLayout?.setVisibility(View.GONE)
            }
        } else {
            accountMoreLayout?.setVisibility(View.GONE)
        }
    }

    /** 验证邮箱格式并更新UI提示 */
    private fun validateEmail(): Boolean {
        // Reads the current field text and decides via InputValidator.isValidEmail. The UI is
        // updated as a side effect on every call, which is why getEmail paints the error state
        // even when a caller only wants the value.
        val emailText = emailInput?.getText().toString()
        val isValid = InputValidator.isValidEmail(emailText)
        if (!isValid) {
            // 验证失败: 显示警告提示
            emailAlertIcon?.setVisibility(View.VISIBLE)
            emailTips?.setVisibility(View.VISIBLE)
            val alertColor = activityRef?.get()?.getResources()?.getColor(R.color.hw_alert_content_textColor) ?: android.graphics.Color.YELLOW
            emailTips?.setTextColor(alertColor)
            // Empty input gets its own message, so a missing address is told apart from a
            // malformed one.
            if (TextUtils.isEmpty(emailText)) {
                emailTips?.setText(R.string.hw_error_email_empty)
            } else {
                emailTips?.setText(R.string.hw_error_email_invalid)
            }
        } else {
            // 验证通过: 恢复默认提示
            emailAlertIcon?.setVisibility(View.GONE)
            val normalColor = activityRef?.get()?.getResources()?.getColor(R.color.hw_inputBox_hint_textColor) ?: android.graphics.Color.WHITE
            emailTips?.setTextColor(normalColor)
            val normalText = activityRef?.get()?.getResources()?.getString(R.string.hw_inputBox_email_hint)
            emailTips?.setText(normalText)
            // Only the passing branch resets the box background; the failing branch leaves it as
            // it was.
            emailBox?.setBackgroundResource(R.drawable.gs_input_box_bg_selector)
        }
        return isValid
    }

    /** 验证密码格式并更新UI提示 */
    private fun validatePassword(): Boolean {
        // Mirrors validateEmail using InputValidator.isValidPassword. Its result is computed
        // independently of the length check that the watcher reports to the listener.
        val passwordText = passwordInput?.getText().toString()
        val isValid = InputValidator.isValidPassword(passwordText)
        if (!isValid) {
            passwordAlertIcon?.setVisibility(View.VISIBLE)
            passwordTips?.setVisibility(View.VISIBLE)
            val alertColor = activityRef?.get()?.getResources()?.getColor(R.color.hw_alert_content_textColor) ?: android.graphics.Color.YELLOW
            passwordTips?.setTextColor(alertColor)
            // Empty and non-empty invalid text select different error strings, as for email.
            if (TextUtils.isEmpty(passwordText)) {
                passwordTips?.setText(R.string.hw_error_password_empty)
            } else {
                passwordTips?.setText(R.string.hw_error_password_invalid)
            }
        } else {
            passwordAlertIcon?.setVisibility(View.GONE)
            val normalColor = activityRef?.get()?.getResources()?.getColor(R.color.hw_inputBox_hint_textColor) ?: android.graphics.Color.WHITE
            passwordTips?.setTextColor(normalColor)
            passwordTips?.setText(R.string.hw_inputBox_password_hint)
            passwordBox?.setBackgroundResource(R.drawable.gs_input_box_bg_selector)
        }
        return isValid
    }

    /** 显示账号下拉列表 */
    private fun showAccountPopup() {
        // Nothing is shown if the activity has been collected or the email field was not found.
        val activity = activityRef?.get() ?: return
        val emailInputView = emailInput ?: return
        // The keyboard is hidden before the window is built so it does not overlap the list.
        this.hideKeyboard(activity)
        val rootView = this.createAccountView(activity, this.accountList, emailInputView)
        // 创建PopupWindow
        val popupWidth = if (emailBox != null) emailBox!!.width else emailInputView.width
        // The height shows at most five rows of the field's height. With 3 accounts and a 120 px
        // field it is 360 px; with 8 accounts it stays 600 px, and the remaining rows scroll
        // inside the ScrollView from createAccountView.
        val popupHeight = 5.coerceAtMost(this.accountList.size) * emailInputView.height
        accountPopup = PopupWindow(rootView, popupWidth, popupHeight)
        // INPUT_METHOD_NOT_NEEDED keeps the popup from needing the soft keyboard, so the keyboard
        // hidden just above is not brought back over the list.
        accountPopup!!.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED)
        // The popup is anchored under the email field, at the anchor's bottom-left corner with no
        // offset.
        accountPopup?.showAsDropDown(emailInputView)
    }

    /** 创建账号下拉列表视图(代码动态生成LinearLayout) */
    private fun createAccountView(activity: Activity, accounts: MutableList<String>, emailInputView: EditText): View {
        // 创建LinearLayout容器
        val layout = LinearLayout(activity)
        layout.setBackgroundColor(android.graphics.Color.TRANSPARENT) // 透明背景
        // Each row gets the popup's width and the email field's height, which is what makes the
        // five-row height in showAccountPopup line up with whole rows.
        val params = LinearLayout.LayoutParams(
            if (emailBox != null) emailBox!!.width else emailInputView.width, emailInputView.height
        )

        for (accountKey in accounts) {
            // Inflated with a null parent, so the root layout attributes of the item are ignored
            // and params below supply the size.
            val itemView = activity.getLayoutInflater().inflate(R.layout.qg_view_login_item, null)
            val accountText = itemView.findViewById<TextView>(R.id.qg_txt_login_item)
            // The click handlers read accountText when tapped, so each row selects or deletes
            // exactly the account it displays.
            accountText.setText(accountKey)
            // 绑定点击: 选择该账号
            accountText.setOnClickListener { v ->
                this@LoginInputPanel.selectAccount(activity, emailInputView, accountText, v)
            }
            // 绑定删除按钮: 删除该账号
            val deleteImg = itemView.findViewById<ImageView>(R.id.qg_img_login_info_delete)
            // Passes the shared list and this container, so a deletion can drop the row and resize
            // the window without rebuilding the popup.
            deleteImg.setOnClickListener { v ->
                this@LoginInputPanel.removeAccount(accountText, emailInputView, itemView, layout, accounts, v)
            }

            layout.addView(itemView, params)
        }

        val containerParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        layout.setOrientation(LinearLayout.VERTICAL)
        layout.setLayoutParams(containerParams)
        layout.setPadding(1, 1, 1, 1)
        layout.setBackgroundResource(R.drawable.qg_account_pop_bg)
        // Dividers are drawn only between rows, not above the first or below the last.
        layout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE)
        layout.setDividerDrawable(activity.getResources().getDrawable(R.drawable.qg_input_divider_s))
        layout.invalidate()

        // 用ScrollView包裹
        val scrollView = ScrollView(activity)
        // Wrapping in a ScrollView lets rows beyond the popup height scroll.
        scrollView.addView(layout)
        return scrollView
    }

    /** 隐藏软键盘 */
    private fun hideKeyboard(activity: Activity) {
        val imm = activity.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Uses the decor view's window token; flag 0 requests a hide without conditions.
        imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0)
    }

    private fun onEmailFocusChanged(view: View, hasFocus: Boolean) {
        if (hasFocus) {
            if (this.accountPopup != null && this.accountPopup!!.isShowing()) {
                this.accountPopup!!.dismiss()
            }
            emailBox?.setBackgroundResource(R.drawable.gs_input_box_bg_selected)
        } else {
            emailBox?.setBackgroundResource(R.drawable.gs_input_box_bg_selector)
        }
    }

    private fun onPasswordFocusChanged(view: View, hasFocus: Boolean) {
        if (hasFocus) {
            if (this.accountPopup != null && this.accountPopup!!.isShowing()) {
                this.accountPopup!!.dismiss()
            }
            passwordBox?.setBackgroundResource(R.drawable.gs_input_box_bg_selected)
        } else {
            passwordBox?.setBackgroundResource(R.drawable.gs_input_box_bg_selector)
        }
    }

    /** 点击输入框时隐藏下拉列表 */
    private fun dismissPopupOnClick(view: View) {
        if (this.accountPopup != null && this.accountPopup!!.isShowing()) {
            this.accountPopup!!.dismiss()
        }
    }

    private fun clearEmail(view: View) {
        emailInput?.setText("")
    }

    private fun clearPassword(view: View) {
        passwordInput?.setText("")
    }

    // 切换密码显示/隐藏
    private fun togglePasswordVisibility(view: View) {
        // Compares by identity with the shared singleton. Any other transformation, including the
        // field's initial one from the layout, counts as hidden, so the first tap reveals the
        // text.
        if (passwordInput?.getTransformationMethod() !== HideReturnsTransformationMethod.getInstance()) {
            this.showPassword()
        } else {
            this.hidePassword()
        }
    }

    /**
     * Bound to the dropdown layout: a tap while the list shows closes it, otherwise a new popup is
     * built from the current accountList.
     */
    private fun togglePopup(view: View) {
        if (this.accountPopup != null && this.accountPopup!!.isShowing()) {
            this.accountPopup!!.dismiss()
        } else {
            this.showAccountPopup()
        }
    }

    /** 选择一个历史账号 */
    private fun selectAccount(activity: Activity, emailEditText: EditText, accountTextView: TextView, view: View) {
        // Dismisses and clears any alert before setText; the watcher then resets the hint again
        // for the new non-empty text.
        accountPopup?.dismiss()
        if (emailAlertIcon != null && emailTips != null) {
            emailAlertIcon?.setVisibility(View.GONE)
            emailTips?.setTextColor(activity.getResources().getColor(R.color.hw_inputBox_hint_textColor))
            emailTips?.setText(activity.getResources().getString(R.string.hw_inputBox_email_hint))
        }
        emailEditText.setText(accountTextView.getText().toString())
    }

    /** 删除一个历史账号(从账号存储和列表中移除) */
    private fun removeAccount(accountTextView: TextView, emailEditText: EditText, itemView: View, container: LinearLayout, accounts: MutableList<String>, view: View) {
        val accountStore = AccountStore.getInstance()
        val accountKey = accountTextView.getText().toString()
        // If the deleted account is the one in the field, the field is emptied so it does not keep
        // an address the list no longer offers.
        if (emailEditText.getText().toString() == accountKey) {
            emailEditText.setText("")
        }
        itemView.setVisibility(View.GONE)
        // The row, the stored record and the list entry are removed in this order. The list
        // removal matters because showAccountPopup sizes and rebuilds the popup from that list.
        container.removeView(itemView)
        accountStore.removeAccount(accountKey)
        accounts.remove(accountKey)

        // Once the last row is gone, the more icon is hidden, the window is closed and the list is
        // emptied.
        if (container.getChildCount() == 0) {
            emailMoreIcon?.setVisibility(View.GONE)
            accountPopup?.dismiss()
            accounts.clear()
        } else {
            container.invalidate()
            if (accountPopup != null) {
                val popupWidth = if (emailBox != null) emailBox!!.width else emailEditText.width
                // The height is recomputed from the shrunk list. Going from 3 rows to 2 with a 120
                // px field changes 360 px to 240 px, while going from 7 to 6 keeps 600 px.
                val popupHeight = 5.coerceAtMost(accounts.size) * emailEditText.height
                accountPopup!!.update(popupWidth, popupHeight)
            }
        }
    }

    // 获取验证通过后的邮箱文本，验证失败返回空字符串
    fun getEmail(): String {
        // Callers must treat "" as failure; by then validateEmail has already shown the matching
        // error.
        return if (!this.validateEmail()) "" else emailInput?.getText().toString()
    }

    // 获取验证通过后的密码文本，验证失败返回空字符串
    fun getPassword(): String {
        // Same contract as getEmail, using validatePassword.
        return if (!this.validatePassword()) "" else passwordInput?.getText().toString()
    }

    // 关闭账号下拉列表
    fun dismissPopup() {
        // Does nothing when no popup has been created yet.
        accountPopup?.dismiss()
    }

    // 显示密码(切换为可见明文模式)
    fun showPassword() {
        passwordInput?.setTransformationMethod(HideReturnsTransformationMethod.getInstance())
        // Moves the cursor to the end after switching, so typing continues after the last
        // character; an absent field gives 0.
        passwordInput?.setSelection(passwordInput?.getText()?.length ?: 0)
        passwordEyeIcon?.setImageResource(R.drawable.hw_eye_open)
    }

    // 隐藏密码(切换为掩码模式)
    fun hidePassword() {
        // Restores masking; togglePasswordVisibility treats this state, like any method other than
        // HideReturns, as hidden.
        passwordInput?.setTransformationMethod(PasswordTransformationMethod.getInstance())
        passwordInput?.setSelection(passwordInput?.getText()?.length ?: 0)
        passwordEyeIcon?.setImageResource(R.drawable.hw_eye_close)
    }
}
