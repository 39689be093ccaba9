/*
 * Binds an email field and a password field found in a parent view, keeps their hint, alert, clear
 * and eye icons in step with the typed text, and offers a popup list of remembered accounts. The
 * constructor looks up each child view by id and wires the listeners. It then loads stored
 * accounts from LastLoginManager, keeps those that pass AccountValidator.isValidEmail, and
 * prefills the email field. Text watchers reset a field to its hint look on every edit, while
 * getEmail and getPwd run the validators and can switch a field to its error look. The popup is
 * rebuilt from historyAccounts each time it opens, and deleting a row removes the account from
 * that same list and from LastLoginManager.
 */
package com.torrelia.login

import android.app.Activity
import android.content.Context
import android.graphics.Color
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
import com.torrora.android.sdk.innerbean.LastLoginInfo
import java.lang.ref.WeakReference

/**
 * 账户输入组件：邮箱 + 密码输入框，含历史账号下拉列表
 */
class AccountInputView(activity: Activity, parentView: View) {

    /**
     * Remembered accounts that passed the email check, in stored order. The dropdown rows are
     * built from this list, and the delete handler removes entries from this same instance, so
     * deletions persist across popup reopenings.
     */
    private val historyAccounts: MutableList<String> = ArrayList()
    /**
     * Resources are read through this reference outside the constructor; when the activity has
     * been collected, the validators fall back to fixed colours.
     */
    private val activityRef: WeakReference<Activity>? = WeakReference(activity)
    /**
     * Stays null until the first open; each open replaces it with a new PopupWindow, so dismiss
     * calls act only on the latest one.
     */
    private var dropdownPopup: PopupWindow? = null

    private var email: EditText? = null
    private var emailLayout: LinearLayout? = null
    private var emailAlert: ImageView? = null
    private var tipsEmail: TextView? = null
    private var clearEmail: ImageView? = null

    private var password: EditText? = null
    private var passwordLayout: LinearLayout? = null
    private var tipsPassword: TextView? = null
    private var alertPassword: ImageView? = null
    private var eyeOpen: ImageView? = null
    private var clearPassword: ImageView? = null

    private var moreAccount: FrameLayout? = null
    private var iconMoreAccount: ImageView? = null

    private var validityListener: PasswordValidityListener? = null

    init {
        // A lookup that finds no view leaves its field null; the safe calls below then skip that
        // view without failing.
        email = parentView.findViewById<View>(R.id.et_email) as EditText?
        emailLayout = parentView.findViewById<View>(R.id.ll_email) as LinearLayout?
        clearEmail = parentView.findViewById<View>(R.id.iv_email_clear) as ImageView?
        emailAlert = parentView.findViewById<View>(R.id.iv_email_alert) as ImageView?
        tipsEmail = parentView.findViewById<View>(R.id.tv_tips_email) as TextView?
        passwordLayout = parentView.findViewById<View>(R.id.ll_password) as LinearLayout?
        password = parentView.findViewById<View>(R.id.et_password) as EditText?
        tipsPassword = parentView.findViewById<View>(R.id.tv_tips_password) as TextView?
        alertPassword = parentView.findViewById<View>(R.id.iv_password_alert) as ImageView?
        clearPassword = parentView.findViewById<View>(R.id.iv_password_clear) as ImageView?
        eyeOpen = parentView.findViewById<View>(R.id.iv_password_eye) as ImageView?
        moreAccount = parentView.findViewById<View>(R.id.fl_email_more) as FrameLayout?
        iconMoreAccount = parentView.findViewById<View>(R.id.iv_email_more) as ImageView?

        val focusListener = View.OnFocusChangeListener { v, hasFocus ->
            onEmailFocusChanged(v, hasFocus)
        }
        // Both fields share one listener, so focusing either of them closes an open account
        // dropdown.
        email?.onFocusChangeListener = focusListener
        password?.onFocusChangeListener = focusListener

        // Caps the email at 50 characters, in addition to whatever the factory filter does.
        email?.filters = arrayOf<InputFilter>(InputFilterFactory.createFilter(), InputFilter.LengthFilter(50))
        email?.setOnClickListener { v -> onEmailClickDismiss(v) }
        clearEmail?.setOnClickListener { v -> onClearEmailClick(v) }
        email?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Each edit clears any error alert and restores the neutral hint. An empty field hides
            // both the clear icon and the tip line.
            override fun afterTextChanged(s: Editable?) {
                emailAlert?.visibility = View.GONE
                tipsEmail?.visibility = View.VISIBLE
                tipsEmail?.setTextColor(activity.resources.getColor(R.color.hw_inputBox_hint_textColor))
                tipsEmail?.setText(activity.resources.getString(R.string.gs_common_msg_email_input_hint))
                if ("" != s?.toString()) {
                    clearEmail?.visibility = View.VISIBLE
                } else {
                    clearEmail?.visibility = View.GONE
                    tipsEmail?.visibility = View.GONE
                }
            }
        })

        // The password is capped at 20 characters, which bounds the 6-character threshold checked
        // below.
        password?.filters = arrayOf<InputFilter>(InputFilterFactory.createFilter(), InputFilter.LengthFilter(20))
        password?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // This runs for typing and also for programmatic setText, such as the clear button, so
            // the listener hears about those changes too.
            override fun afterTextChanged(s: Editable?) {
                alertPassword?.visibility = View.GONE
                tipsPassword?.visibility = View.VISIBLE
                tipsPassword?.setTextColor(activity.resources.getColor(R.color.hw_inputBox_hint_textColor))
                tipsPassword?.setText(activity.resources.getString(R.string.gs_common_msg_password_input_hint))
                if ("" != s?.toString()) {
                    clearPassword?.visibility = View.VISIBLE
                    eyeOpen?.visibility = View.VISIBLE
                } else {
                    clearPassword?.visibility = View.GONE
                    eyeOpen?.visibility = View.GONE
                    tipsPassword?.visibility = View.GONE
                }
                // Only the length is checked here, not AccountValidator. For example, "abc12" with
                // 5 characters reports false and "abc123" with 6 reports true, fired on every
                // change.
                if ((s?.length ?: 0) >= 6) {
                    getValidityListener()?.onValidityChanged(true)
                } else {
                    getValidityListener()?.onValidityChanged(false)
                }
            }
        })

        clearPassword?.setOnClickListener { v -> onClearPasswordClick(v) }
        eyeOpen?.setOnClickListener { v -> onTogglePasswordClick(v) }
        moreAccount?.setOnClickListener { v -> onMoreClick(v) }

        // Prefill rules: no valid account hides the more button. One valid account is prefilled
        // with no dropdown. Two or more are prefilled with the first account and the dropdown is
        // enabled.
        val lastLogin: LastLoginInfo = LastLoginManager.getLastLoginInfo()
        if (lastLogin.historyAccount!!.isEmpty()) {
            moreAccount?.visibility = View.GONE
        } else {
            for (account in lastLogin.historyAccount!!) {
                if (AccountValidator.isValidEmail(account)) {
                    historyAccounts.add(account!!)
                }
            }
            if (historyAccounts.size == 0) {
                moreAccount?.visibility = View.GONE
            } else if (historyAccounts.size != 1) {
                moreAccount?.visibility = View.VISIBLE
                moreAccount?.isClickable = true
                moreAccount?.isFocusable = true
                // The setText on the next line runs the email watcher, which makes the clear icon
                // visible again for a non-empty account.
                clearEmail?.visibility = View.GONE
                email?.setText(historyAccounts[0])
            } else {
                email?.setText(historyAccounts[0])
                moreAccount?.visibility = View.GONE
            }
        }
    }

    /**
     * The password watcher reads the listener through this getter on every change. A listener set
     * after construction therefore still receives later edits, but not the constructor's prefill.
     */
    fun getValidityListener(): PasswordValidityListener? = validityListener

    fun setValidityListener(listener: PasswordValidityListener?) {
        validityListener = listener
    }

    /**
     * Receives true when the password has at least 6 characters and false otherwise, on each text
     * change.
     */
    interface PasswordValidityListener {
        fun onValidityChanged(isValid: Boolean)
    }

    fun getEmail(): String {
        // Returns the email text, or an empty string when invalid; the check also switches
        // the field to its error look as a side effect.
        return if (validateEmail()) email?.text.toString() else ""
    }

    /**
     * Returns an empty string both for an empty field and for an invalid one, so callers cannot
     * tell the two apart from the result.
     */
    fun getPwd(): String {
        return if (validatePassword()) password?.text.toString() else ""
    }

    /**
     * An empty field and a malformed one get different error messages. Both cases switch the
     * container to the error background, and a valid value restores the normal background and
     * hint.
     */
    private fun validateEmail(): Boolean {
        val inputValue = email?.text.toString()
        val isValid = AccountValidator.isValidEmail(inputValue)
        if (!isValid) {
            emailAlert?.visibility = View.VISIBLE
            tipsEmail?.visibility = View.VISIBLE
            tipsEmail?.setTextColor(
                activityRef?.get()?.resources?.getColor(R.color.hw_alert_content_textColor) ?: Color.YELLOW
            )
            if (TextUtils.isEmpty(inputValue)) {
                tipsEmail?.setText(R.string.gs_common_error_email_empty)
            } else {
                tipsEmail?.setText(R.string.gs_common_error_email_invalid)
            }
            emailLayout?.setBackgroundResource(R.drawable.hw_inputbox_bg_error)
        } else {
            emailAlert?.visibility = View.GONE
            tipsEmail?.setTextColor(
                activityRef?.get()?.resources?.getColor(R.color.hw_inputBox_hint_textColor) ?: Color.WHITE
            )
            // If the activity is gone, getString is skipped and the tip receives null.
            tipsEmail?.setText(activityRef?.get()?.resources?.getString(R.string.gs_common_msg_email_input_hint))
            emailLayout?.setBackgroundResource(R.drawable.hw_inputbox_bg_normal)
        }
        return isValid
    }

    /**
     * Mirrors validateEmail but uses AccountValidator.isValidPassword, which may be stricter than
     * the 6-character check in the watcher.
     */
    private fun validatePassword(): Boolean {
        val inputValue = password?.text.toString()
        val isValid = AccountValidator.isValidPassword(inputValue)
        if (!isValid) {
            alertPassword?.visibility = View.VISIBLE
            tipsPassword?.visibility = View.VISIBLE
            tipsPassword?.setTextColor(
                activityRef?.get()?.resources?.getColor(R.color.hw_alert_content_textColor) ?: Color.YELLOW
            )
            if (TextUtils.isEmpty(inputValue)) {
                tipsPassword?.setText(R.string.gs_common_error_password_empty)
            } else {
                tipsPassword?.setText(R.string.gs_common_error_password_invalid)
            }
            passwordLayout?.setBackgroundResource(R.drawable.hw_inputbox_bg_error)
        } else {
            alertPassword?.visibility = View.GONE
            tipsPassword?.setTextColor(
                activityRef?.get()?.resources?.getColor(R.color.hw_inputBox_hint_textColor) ?: Color.WHITE
            )
            tipsPassword?.setText(R.string.gs_common_msg_password_input_hint)
            passwordLayout?.setBackgroundResource(R.drawable.hw_inputbox_bg_normal)
        }
        return isValid
    }

    fun dismissDropdown() {
        dropdownPopup?.dismiss()
    }

    fun showPassword() {
        password?.transformationMethod = HideReturnsTransformationMethod.getInstance()
        // Changing the transformation resets the cursor, so it is moved back to the end of the
        // text.
        password?.setSelection(password?.text?.length ?: 0)
        eyeOpen?.setImageResource(R.drawable.hw_eye_open)
    }

    fun hidePassword() {
        password?.transformationMethod = PasswordTransformationMethod.getInstance()
        password?.setSelection(password?.text?.length ?: 0)
        eyeOpen?.setImageResource(R.drawable.hw_eye_close)
    }

    // ===== 事件回调 =====

    private fun onEmailFocusChanged(view: View, hasFocus: Boolean) {
        if (hasFocus && dropdownPopup?.isShowing == true) {
            dropdownPopup?.dismiss()
        }
    }

    private fun onEmailClickDismiss(view: View) {
        if (dropdownPopup?.isShowing == true) {
            dropdownPopup?.dismiss()
        }
    }

    private fun onClearEmailClick(view: View) {
        email?.setText("")
    }

    private fun onClearPasswordClick(view: View) {
        password?.setText("")
    }

    private fun onTogglePasswordClick(view: View) {
        // Compares against the shared singleton instance. Any other method, including the layout's
        // initial one, counts as hidden, so the first tap reveals the text.
        if (password?.transformationMethod !== HideReturnsTransformationMethod.getInstance()) {
            showPassword()
        } else {
            hidePassword()
        }
    }

    /**
     * The more button toggles the popup: a tap while it is showing closes it, and otherwise a
     * fresh popup is built.
     */
    private fun onMoreClick(view: View) {
        if (dropdownPopup?.isShowing == true) {
            dropdownPopup?.dismiss()
        } else {
            showAccountDropdown()
        }
    }

    private fun onAccountItemClick(activity: Activity, editText: EditText, textView: TextView, event: View) {
        dropdownPopup?.dismiss()
        if (emailAlert != null && tipsEmail != null) {
            emailAlert?.visibility = View.GONE
            tipsEmail?.setTextColor(activity.resources.getColor(R.color.hw_inputBox_hint_textColor))
            tipsEmail?.setText(activity.resources.getString(R.string.gs_common_msg_email_input_hint))
        }
        // setText fires the email watcher, which again shows the tip line and the clear icon for
        // the chosen account.
        editText.setText(textView.text.toString())
    }

    private fun onAccountDeleteClick(
        textView: TextView, editText: EditText, view: View,
        layout: LinearLayout, accounts: MutableList<String>, event: View
    ) {
        // If the deleted account is the one currently in the field, the field is emptied as well.
        val account = textView.text.toString()
        if (editText.text.toString() == account) {
            editText.setText("")
        }
        view.visibility = View.GONE
        layout.removeView(view)
        // Removes the account from storage and then from the in-memory list, so it is gone both
        // now and on the next construction.
        LastLoginManager.removeHistoryAccount(account)
        accounts.remove(account)
        // After the last row is deleted, the arrow icon is hidden and the popup closes; the more
        // frame itself stays visible.
        if (layout.childCount == 0) {
            iconMoreAccount?.visibility = View.GONE
            dropdownPopup?.dismiss()
            accounts.clear()
        } else {
            layout.invalidate()
            // Shrinks the popup to the remaining rows, up to five. For example, deleting one of 7
            // accounts leaves 6, so the height stays at 5 rows; deleting one of 3 leaves 2 rows.
            dropdownPopup?.update(
                if (emailLayout != null) emailLayout!!.width else editText.width,
                editText.height * 5.coerceAtMost(accounts.size)
            )
        }
    }

    // ===== 下拉列表 =====

    private fun showAccountDropdown() {
        val activity = activityRef?.get()
        val emailEdit = email
        if (activity != null && emailEdit != null) {
            // The keyboard is hidden first so that it does not cover the list anchored under the
            // email field.
            hideKeyboard(activity)
            val dropdownView: View = buildDropdownView(activity, historyAccounts, emailEdit)
            val dropdownWidth = if (emailLayout != null) emailLayout!!.width else emailEdit.width
            // at most five rows are visible; longer lists scroll
            val dropdownHeight = emailEdit.height * 5.coerceAtMost(historyAccounts.size)
            dropdownPopup = PopupWindow(dropdownView, dropdownWidth, dropdownHeight)
            // Tells the popup it needs no keyboard interaction, so it can be placed freely even if
            // that overlaps the input method.
            dropdownPopup!!.inputMethodMode = PopupWindow.INPUT_METHOD_NOT_NEEDED
            dropdownPopup?.showAsDropDown(emailEdit)
        }
    }

    /**
     * Every row uses the same params: the email container's width, or the field's width, by the
     * field's height. This keeps each row exactly one row tall, matching the popup height
     * calculation.
     */
    private fun buildDropdownView(activity: Activity, accounts: MutableList<String>, editText: EditText): View {
        val layout = LinearLayout(activity)
        layout.setBackgroundColor(Color.TRANSPARENT)
        val itemWidth = if (emailLayout != null) emailLayout!!.width else editText.width
        val itemHeight = editText.height
        val containerParams = LinearLayout.LayoutParams(itemWidth, itemHeight)
        for (item in accounts) {
            val view = activity.layoutInflater.inflate(R.layout.qg_view_login_item, null)
            val emailText = view.findViewById<View>(R.id.qg_txt_login_item) as TextView
            emailText.text = item
            emailText.setOnClickListener { v -> onAccountItemClick(activity, editText, emailText, v) }
            val deleteBtn = view.findViewById<View>(R.id.qg_img_login_info_delete) as ImageView
            // The delete handler captures this row's view together with the shared layout and
            // list, so it removes only this row.
            deleteBtn.setOnClickListener { v -> onAccountDeleteClick(emailText, editText, view, layout, accounts, v) }
            layout.addView(view, containerParams)
        }
        // -2 is WRAP_CONTENT in both directions, letting the column grow past the popup height
        // inside the ScrollView.
        val layoutParams = LinearLayout.LayoutParams(-2, -2)
        layout.orientation = LinearLayout.VERTICAL
        layout.layoutParams = layoutParams
        layout.setPadding(1, 1, 1, 1)
        layout.setBackgroundResource(R.drawable.qg_account_pop_bg)
        layout.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
        layout.dividerDrawable = activity.resources.getDrawable(R.drawable.qg_input_divider_s)
        layout.invalidate()
        // The ScrollView makes rows beyond the five-row popup height reachable by scrolling.
        val scrollView = ScrollView(activity)
        scrollView.addView(layout)
        return scrollView
    }

    private fun hideKeyboard(activity: Activity) {
        val imm = activity.applicationContext
            .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Uses the decor view's window token, so the keyboard is hidden whichever field currently
        // holds focus.
        imm.hideSoftInputFromWindow(activity.window.decorView.windowToken, 0)
    }
}
