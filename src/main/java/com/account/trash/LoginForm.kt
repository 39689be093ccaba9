/*
 * Binds an email and password login form to views that already exist under a parent view: the
 * constructor looks up the widgets, attaches the focus, text, click and input-filter handlers, and
 * prefills the email field from stored accounts. Each edit resets that field's tip and alert to
 * the normal hint. Error messages appear only when getEmail or getPassword runs validation. A
 * dropdown PopupWindow lists the stored email accounts: picking a row fills the email field, and
 * deleting a row removes that account from AccountStore, from the local list and from the popup.
 * The popupWindow field is shared by the focus and click handlers, which close it when the user
 * returns to a field.
 */
package com.account.trash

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
import android.view.ViewGroup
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
 * Works only on views under parentView; the host supplies the layout, and this class adds
 * behaviour and reads values back.
 */
class LoginForm(activity: Activity, parentView: View) {

    /**
     * validateEmail, validatePassword and showAccountPopup read the Activity through this
     * reference; when it has been cleared, validation falls back to fixed colours and the popup is
     * not shown.
     */
    private var activityRef: WeakReference<Activity>? = WeakReference(activity)
    private var emailLayout: LinearLayout? = null
    private var emailEdit: EditText? = null
    private var emailClearIcon: ImageView? = null
    private var emailAlertIcon: ImageView? = null
    private var emailTipView: TextView? = null
    private var passwordLayout: LinearLayout? = null
    private var passwordEdit: EditText? = null
    private var passwordTipView: TextView? = null
    private var passwordAlertIcon: ImageView? = null
    private var passwordClearIcon: ImageView? = null
    private var passwordEyeIcon: ImageView? = null
    private var emailMoreIcon: ImageView? = null
    private var emailMoreLayout: FrameLayout? = null
    /**
     * Holds the most recently created account dropdown and stays null until the first
     * showAccountPopup call.
     */
    private var popupWindow: PopupWindow? = null

    /**
     * Called after every password edit with whether the text has at least six characters.
     */
    var listener: PasswordValidityListener? = null
    /**
     * Holds stored accounts that passed FormValidators.isValidEmail, in store order; the popup's
     * delete handler removes entries from this same list.
     */
    private val accounts: MutableList<String> = ArrayList<String>()

    interface PasswordValidityListener {
        fun onValidityChanged(valid: Boolean)
    }

    /**
     * A widget missing from parentView stays null, and the safe calls below then skip its handlers
     * and updates.
     */
    init {
        emailLayout = parentView.findViewById<LinearLayout?>(R.id.ll_email)
        emailEdit = parentView.findViewById<EditText?>(R.id.et_email)
        emailClearIcon = parentView.findViewById<ImageView?>(R.id.iv_email_clear)
        emailAlertIcon = parentView.findViewById<ImageView?>(R.id.iv_email_alert)
        emailTipView = parentView.findViewById<TextView?>(R.id.tv_tips_email)
        passwordLayout = parentView.findViewById<LinearLayout?>(R.id.ll_password)
        passwordEdit = parentView.findViewById<EditText?>(R.id.et_password)
        passwordTipView = parentView.findViewById<TextView?>(R.id.tv_tips_password)
        passwordAlertIcon = parentView.findViewById<ImageView?>(R.id.iv_password_alert)
        passwordClearIcon = parentView.findViewById<ImageView?>(R.id.iv_password_clear)
        passwordEyeIcon = parentView.findViewById<ImageView?>(R.id.iv_password_eye)
        emailMoreLayout = parentView.findViewById<FrameLayout?>(R.id.fl_email_more)
        emailMoreIcon = parentView.findViewById<ImageView?>(R.id.iv_email_more)

        // Focusing either field closes an open dropdown and marks that row with the selected
        // background.
        emailEdit?.setOnFocusChangeListener(View.OnFocusChangeListener { v: View?, hasFocus: Boolean ->
            if (hasFocus) {
                if (popupWindow != null && popupWindow!!.isShowing()) {
                    popupWindow?.dismiss()
                }
                emailLayout?.setBackgroundResource(R.drawable.gs_input_box_bg_selected)
            } else {
                emailLayout?.setBackgroundResource(R.drawable.gs_input_box_bg_selector)
            }
        })
        passwordEdit?.setOnFocusChangeListener(View.OnFocusChangeListener { v: View?, hasFocus: Boolean ->
            if (hasFocus) {
                if (popupWindow != null && popupWindow!!.isShowing()) {
                    popupWindow?.dismiss()
                }
                passwordLayout?.setBackgroundResource(R.drawable.gs_input_box_bg_selected)
            } else {
                passwordLayout?.setBackgroundResource(R.drawable.gs_input_box_bg_selector)
            }
        })
        // Input passes the shared character filter first, then is capped at 50 characters; the
        // password field uses a 20-character cap.
        emailEdit?.setFilters(arrayOf<InputFilter?>(CharacterFilters.createFilter(), InputFilter.LengthFilter(50)))
        emailEdit?.setOnClickListener(View.OnClickListener { v: View? ->
            if (popupWindow != null && popupWindow!!.isShowing()) {
                popupWindow?.dismiss()
            }
        })
        emailClearIcon?.setOnClickListener(View.OnClickListener { v: View? -> emailEdit?.setText("") })
        emailEdit?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Any edit clears an earlier validation error: the alert icon is hidden and the tip is
            // set back to the hint text and colour.
            override fun afterTextChanged(s: Editable?) {
                emailAlertIcon?.setVisibility(View.GONE)
                emailTipView?.setVisibility(View.VISIBLE)
                emailTipView?.setTextColor(activity.getResources().getColor(R.color.hw_inputBox_hint_textColor))
                emailTipView?.setText(activity.getResources().getString(R.string.hw_inputBox_email_hint))
                // A null Editable does not equal "", so it takes the else branch and shows the
                // clear icon.
                if (("" == s?.toString())) {
                    emailClearIcon?.setVisibility(View.GONE)
                    emailTipView?.setVisibility(View.GONE)
                } else {
                    emailClearIcon?.setVisibility(View.VISIBLE)
                }
            }
        })
        passwordEdit?.setFilters(arrayOf<InputFilter?>(CharacterFilters.createFilter(), InputFilter.LengthFilter(20)))
        passwordEdit?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                passwordAlertIcon?.setVisibility(View.GONE)
                passwordTipView?.setVisibility(View.VISIBLE)
                passwordTipView?.setTextColor(activity.getResources().getColor(R.color.hw_inputBox_hint_textColor))
                passwordTipView?.setText(activity.getResources().getString(R.string.hw_inputBox_password_hint))
                if (("" == s?.toString())) {
                    passwordClearIcon?.setVisibility(View.GONE)
                    passwordEyeIcon?.setVisibility(View.GONE)
                    passwordTipView?.setVisibility(View.GONE)
                } else {
                    passwordClearIcon?.setVisibility(View.VISIBLE)
                    passwordEyeIcon?.setVisibility(View.VISIBLE)
                }
                // This is a plain length check, separate from FormValidators.isValidPassword:
                // "abcde" gives length 5 and reports false, while "abcdef" reports true.
                val length: Int = s?.length ?: 0
                var valid = (length >= 6)
                if (listener != null) {
                    listener!!.onValidityChanged(valid)
                }
            }
        })

        passwordClearIcon?.setOnClickListener(View.OnClickListener { v: View? -> passwordEdit?.setText("") })
        // Compares by identity with the HideReturnsTransformationMethod singleton, so any other
        // method, including the masking one, leads to showPassword.
        passwordEyeIcon?.setOnClickListener(View.OnClickListener { v: View? ->
            if ((passwordEdit?.getTransformationMethod() !== HideReturnsTransformationMethod.getInstance())) {
                showPassword()
            } else {
                hidePassword()
            }
        })
        // Tapping the arrow area toggles the dropdown: it closes the popup when open and opens it
        // otherwise.
        emailMoreLayout?.setOnClickListener(View.OnClickListener { v: View? ->
            if (popupWindow != null && popupWindow!!.isShowing()) {
                popupWindow?.dismiss()
            } else {
                showAccountPopup()
            }
        })

        // Prefill the email field from stored accounts that look like valid emails
        val info: AccountList? = AccountStore.getInstance().getAccountList()
        // With exactly one usable account, the field is filled and the arrow is hidden. With
        // several, the arrow is shown and the first account is filled in. setText runs the email
        // watcher, which updates the clear icon and tip for the new text.
        if (info != null && info.getAccounts() != null && !info.getAccounts().isEmpty()) {
            for (account in info.getAccounts()) {
                if (FormValidators.isValidEmail(account)) {
                    accounts.add(account)
                }
            }
            if (accounts.size != 0) {
                if ((accounts.size == 1)) {
                    emailEdit?.setText(accounts.get(0))
                    emailMoreLayout?.setVisibility(View.GONE)
                } else {
                    emailMoreLayout?.setVisibility(View.VISIBLE)
                    emailMoreLayout?.setClickable(true)
                    emailMoreLayout?.setFocusable(true)
                    emailClearIcon?.setVisibility(View.GONE)
                    emailEdit?.setText(accounts.get(0))
                }
            } else {
                emailMoreLayout?.setVisibility(View.GONE)
            }
        } else {
            emailMoreLayout?.setVisibility(View.GONE)
        }
    }

    /**
     * On failure, shows the alert icon and error colour (yellow if the Activity is gone) and picks
     * the empty or the invalid message. On success, restores the hint and the unselected
     * background. getEmail uses the returned result.
     */
    private fun validateEmail(): Boolean {
        var email: String = emailEdit?.getText().toString()
        var isValid: Boolean = FormValidators.isValidEmail(email)
        if (!isValid) {
            emailAlertIcon?.setVisibility(View.VISIBLE)
            emailTipView?.setVisibility(View.VISIBLE)
            emailTipView?.setTextColor(
                activityRef?.get()?.getResources()?.getColor(R.color.hw_alert_content_textColor) ?: Color.YELLOW
            )
            if (TextUtils.isEmpty(email)) {
                emailTipView?.setText(R.string.hw_error_email_empty)
            } else {
                emailTipView?.setText(R.string.hw_error_email_invalid)
            }
        } else {
            emailAlertIcon?.setVisibility(View.GONE)
            emailTipView?.setTextColor(
                activityRef?.get()?.getResources()?.getColor(R.color.hw_inputBox_hint_textColor) ?: Color.WHITE
            )
            emailTipView?.setText(activityRef?.get()?.getResources()?.getString(R.string.hw_inputBox_email_hint))
            emailLayout?.setBackgroundResource(R.drawable.gs_input_box_bg_selector)
        }
        return isValid
    }

    /**
     * Mirrors validateEmail for the password field, using FormValidators.isValidPassword instead
     * of the six-character length check in the watcher.
     */
    private fun validatePassword(): Boolean {
        var password: String = passwordEdit?.getText().toString()
        var isValid: Boolean = FormValidators.isValidPassword(password)
        if (!isValid) {
            passwordAlertIcon?.setVisibility(View.VISIBLE)
            passwordTipView?.setVisibility(View.VISIBLE)
            passwordTipView?.setTextColor(
                activityRef?.get()?.getResources()?.getColor(R.color.hw_alert_content_textColor) ?: Color.YELLOW
            )
            if (TextUtils.isEmpty(password)) {
                passwordTipView?.setText(R.string.hw_error_password_empty)
            } else {
                passwordTipView?.setText(R.string.hw_error_password_invalid)
            }
        } else {
            passwordAlertIcon?.setVisibility(View.GONE)
            passwordTipView?.setTextColor(
                activityRef?.get()?.getResources()?.getColor(R.color.hw_inputBox_hint_textColor) ?: Color.WHITE
            )
            passwordTipView?.setText(R.string.hw_inputBox_password_hint)
            passwordLayout?.setBackgroundResource(R.drawable.gs_input_box_bg_selector)
        }
        return isValid
    }

    /**
     * Returns without doing anything if the Activity has been collected or the email field is
     * missing.
     */
    private fun showAccountPopup() {
        val activity: Activity? = activityRef?.get()
        val edit: EditText? = emailEdit
        if (activity == null || edit == null) {
            return
        }
        // The keyboard is hidden first so the dropdown below the field is not covered by it.
        hideKeyboard(activity)
        // The popup's width matches the email row, or the field itself if the row is missing. Its
        // height is the field height times min(5, account count): with 48-pixel rows, 8 accounts
        // give 240 and the rest scroll, while 3 accounts give 144.
        var popView: View = createAccountPopupView(activity, accounts, edit)
        // The list shows at most five rows before it scrolls
        val window = PopupWindow(
            popView, emailLayout?.getWidth() ?: edit.getWidth(),
            (edit.getHeight() * 5.coerceAtMost(accounts.size))
        )
        popupWindow = window
        // INPUT_METHOD_NOT_NEEDED keeps the dropdown from asking for the soft keyboard while it is
        // shown.
        window.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED)
        popupWindow?.showAsDropDown(edit)
    }

    /**
     * Builds one inflated row per account in a vertical column inside a ScrollView. Each row is
     * sized like the email field, so the popup's height calculation fits a whole number of rows.
     */
    private fun createAccountPopupView(
        activity: Activity,
        accounts: MutableList<String>,
        editText: EditText
    ): View {
        val layout: LinearLayout = LinearLayout(activity)
        layout.setBackgroundColor(Color.TRANSPARENT)
        var lp: LinearLayout.LayoutParams = LinearLayout.LayoutParams(
            emailLayout?.getWidth() ?: editText.getWidth(),
            editText.getHeight()
        )
        for (account in accounts) {
            // Inflated with no parent; the row's size comes from lp when it is added to the
            // column.
            val view: View = activity.getLayoutInflater().inflate(R.layout.qg_view_login_item, null)
            val textView = view.findViewById<TextView>(R.id.qg_txt_login_item)
            textView.setText(account)
            // Selecting a row closes the popup and clears any error state before setting the text;
            // setText then runs the email watcher.
            textView.setOnClickListener(
                View.OnClickListener { v: View? ->
                    popupWindow?.dismiss()
                    if (emailAlertIcon != null && emailTipView != null) {
                        emailAlertIcon?.setVisibility(View.GONE)
                        emailTipView?.setTextColor(activity.getResources().getColor(R.color.hw_inputBox_hint_textColor))
                        emailTipView?.setText(activity.getResources().getString(R.string.hw_inputBox_email_hint))
                    }
                    editText.setText(textView.getText().toString())
                })
            val deleteView = view.findViewById<ImageView>(R.id.qg_img_login_info_delete)
            deleteView.setOnClickListener(
                View.OnClickListener { e: View? ->
                    var accountStore: AccountStore = AccountStore.getInstance()
                    var toRemove: String = textView.getText().toString()
                    if ((editText.getText().toString() == toRemove)) {
                        editText.setText("")
                    }
                    view.setVisibility(View.GONE)
                    layout.removeView(view)
                    accountStore.removeAccount(toRemove)
                    // Removes the first equal entry; when called from showAccountPopup, this list
                    // is the same object as the accounts field.
                    accounts.remove(toRemove)
                    // When the last row is gone, the arrow icon is hidden and the popup closed.
                    // Otherwise the popup is resized from the smaller count: going from 6 to 5
                    // accounts keeps a height of 5 rows, while going from 3 to 2 shrinks it to 2
                    // rows.
                    if (layout.getChildCount() == 0) {
                        emailMoreIcon?.setVisibility(View.GONE)
                        popupWindow?.dismiss()
                        accounts.clear()
                    } else {
                        layout.invalidate()
                        popupWindow?.update(
                            emailLayout?.getWidth() ?: editText.getWidth(),
                            (editText.getHeight() * 5.coerceAtMost(accounts.size))
                        )
                    }
                })
            layout.addView(view, lp)
        }
        // The column wraps its rows, and the ScrollView around it handles any overflow past the
        // popup height.
        var rlp: LinearLayout.LayoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        layout.setOrientation(LinearLayout.VERTICAL)
        layout.setLayoutParams(rlp)
        layout.setPadding(1, 1, 1, 1)
        layout.setBackgroundResource(R.drawable.qg_account_pop_bg)
        layout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE)
        layout.setDividerDrawable(activity.getResources().getDrawable(R.drawable.qg_input_divider_s))
        layout.invalidate()
        var scrollView: ScrollView = ScrollView(activity)
        scrollView.addView(layout)
        return scrollView
    }

    /**
     * Uses the decor view's window token, so the keyboard is hidden whichever view in the window
     * has focus.
     */
    private fun hideKeyboard(activity: Activity) {
        var imm: InputMethodManager = activity.getApplicationContext()
            .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0)
    }

    /**
     * Lets the host close the dropdown; does nothing if no popup was ever shown.
     */
    fun dismissAccountPopup() {
        popupWindow?.dismiss()
    }

    /**
     * Replacing the transformation method moves the cursor, so it is put back at the end of the
     * text.
     */
    fun showPassword() {
        passwordEdit?.setTransformationMethod(HideReturnsTransformationMethod.getInstance())
        passwordEdit?.setSelection(passwordEdit?.getText()?.length ?: 0)
        passwordEyeIcon?.setImageResource(R.drawable.hw_eye_open)
    }

    fun hidePassword() {
        passwordEdit?.setTransformationMethod(PasswordTransformationMethod.getInstance())
        passwordEdit?.setSelection(passwordEdit?.getText()?.length ?: 0)
        passwordEyeIcon?.setImageResource(R.drawable.hw_eye_close)
    }

    /**
     * Running validation shows the error UI as a side effect, and a failed check returns "" rather
     * than the field text.
     */
    fun getEmail(): String {
        return if (validateEmail()) emailEdit?.getText().toString() else ""
    }

    /**
     * Like getEmail: validates with the error UI as a side effect and returns "" when
     * FormValidators.isValidPassword rejects the text.
     */
    fun getPassword(): String {
        return if (validatePassword()) passwordEdit?.getText().toString() else ""
    }
}
