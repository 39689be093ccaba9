/*
 * Runs a login form of an email field, a password field and a saved-account dropdown, all found by
 * id inside the given parent view. The constructor wires the focus, text and click listeners, then
 * reads saved tokens from AccountSession into accountList and prefills the email when at least one
 * qualifies. The "more" container toggles a popup built by buildAccountDropdown. Its rows either
 * fill the email field or delete an account, then resize or close that same popup. getEmail and
 * getPassword validate on each call, show an error or hint state, and return "" when the entry is
 * invalid.
 */
package com.torrora.android.sdk.account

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

import java.lang.ref.WeakReference

class LoginInputPanel(activity: Activity, parentView: View) {

    interface LoginState

    /**
     * Read by the validation and popup code; if the activity has been cleared, validation uses
     * fixed fallback colors and showAccountPopup does nothing.
     */
    private val activityRef: WeakReference<Activity> = WeakReference(activity)

    /**
     * Any lookup here can return null when the layout lacks the id, which is why every use below
     * goes through ?. or an explicit null check.
     */
    private val emailBox: LinearLayout? = parentView.findViewById(R.id.ll_email)
    private val emailEdit: EditText? = parentView.findViewById(R.id.et_email)
    private val emailClearIcon: ImageView? = parentView.findViewById(R.id.iv_email_clear)
    private val emailAlertIcon: ImageView? = parentView.findViewById(R.id.iv_email_alert)
    private val emailTipText: TextView? = parentView.findViewById(R.id.tv_tips_email)

    private val passwordBox: LinearLayout? = parentView.findViewById(R.id.ll_password)
    private val passwordEdit: EditText? = parentView.findViewById(R.id.et_password)
    private val passwordTipText: TextView? = parentView.findViewById(R.id.tv_tips_password)
    private val passwordAlertIcon: ImageView? = parentView.findViewById(R.id.iv_password_alert)
    private val passwordClearIcon: ImageView? = parentView.findViewById(R.id.iv_password_clear)
    private val passwordEyeIcon: ImageView? = parentView.findViewById(R.id.iv_password_eye)

    private val emailMoreContainer: FrameLayout? = parentView.findViewById(R.id.fl_email_more)
    private val emailMoreIcon: ImageView? = parentView.findViewById(R.id.iv_email_more)

    /**
     * Holds saved emails in token order; filled once in init and shrunk by the dropdown's delete
     * buttons, and its size caps the popup height at five rows.
     */
    private val accountList: MutableList<String> = ArrayList()
    /**
     * showAccountPopup replaces this with a new PopupWindow on each call; other code only
     * dismisses or resizes the current one.
     */
    private var accountPopup: PopupWindow? = null

    init {
        // email focus
        emailEdit?.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                // Focusing either field closes an open account dropdown, so the dropdown does not
                // stay over the field being edited.
                accountPopup?.apply {
                    if (isShowing) {
                        dismiss()
                    }
                }

                // The selected background stays while the field is focused; losing focus puts back
                // the selector background.
                emailBox?.setBackgroundResource(R.drawable.gs_input_box_bg_selected)
            } else {
                emailBox?.setBackgroundResource(R.drawable.gs_input_box_bg_selector)
            }
        }

        // password focus
        passwordEdit?.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                accountPopup?.apply {
                    if (isShowing) {
                        dismiss()
                    }
                }

                passwordBox?.setBackgroundResource(R.drawable.gs_input_box_bg_selected)
            } else {
                passwordBox?.setBackgroundResource(R.drawable.gs_input_box_bg_selector)
            }
        }

        // on change email event
        emailEdit?.apply {
            // Email input passes through InputFilters.createFilter() and is then capped at 50
            // characters; the password field below uses the same first filter with a 20-character
            // cap.
            filters = arrayOf(InputFilters.createFilter(), InputFilter.LengthFilter(50))

            // Tapping a field that already has focus fires no focus change, so the click listener
            // also closes the dropdown.
            setOnClickListener {
                accountPopup?.apply {
                    if (isShowing) {
                        dismiss()
                    }
                }
            }

            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

                // Any edit clears an error state left by validateEmail, putting back the hint text
                // and color; the clear icon and tip then stay only while text is present.
                override fun afterTextChanged(s: Editable?) {
                    emailAlertIcon?.visibility = View.GONE
                    emailTipText?.visibility = View.VISIBLE
                    emailTipText?.setTextColor(activity.resources.getColor(R.color.hw_inputBox_hint_textColor))
                    emailTipText?.text = activity.resources.getString(R.string.hw_inputBox_email_hint)

                    // A null s gives null, which also differs from "", so it counts as non-empty;
                    // only a truly empty field hides the clear icon and tip.
                    if ("" != s?.toString()) {
                        emailClearIcon?.visibility = View.VISIBLE
                    } else {
                        emailClearIcon?.visibility = View.GONE
                        emailTipText?.visibility = View.GONE
                    }
                }
            })
        }

        emailClearIcon?.setOnClickListener {
            // Setting "" runs afterTextChanged, which hides the clear icon and the tip.
            emailEdit?.setText("")
        }

        // on change password event
        passwordEdit?.apply {
            filters = arrayOf(InputFilters.createFilter(), InputFilter.LengthFilter(20))

            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

                // Works like the email watcher, but also shows or hides the eye icon together with
                // the clear icon.
                override fun afterTextChanged(s: Editable?) {
                    passwordAlertIcon?.visibility = View.GONE
                    passwordTipText?.visibility = View.VISIBLE
                    passwordTipText?.setTextColor(activity.resources.getColor(R.color.hw_inputBox_hint_textColor))
                    passwordTipText?.text = activity.resources.getString(R.string.hw_inputBox_password_hint)

                    if ("" != s?.toString()) {
                        passwordClearIcon?.visibility = View.VISIBLE
                        passwordEyeIcon?.visibility = View.VISIBLE
                    } else {
                        passwordClearIcon?.visibility = View.GONE
                        passwordEyeIcon?.visibility = View.GONE
                        passwordTipText?.visibility = View.GONE
                    }
                    getLoginState()
                }
            })
        }

        passwordClearIcon?.setOnClickListener {
            passwordEdit?.setText("")
        }

        passwordEyeIcon?.setOnClickListener {
            // Any transformation other than HideReturnsTransformationMethod counts as hidden, so a
            // tap reveals the text and the next tap masks it again.
            if (passwordEdit?.transformationMethod != HideReturnsTransformationMethod.getInstance()) {
                showPassword()
            } else {
                hidePassword()
            }
        }

        // email more click event
        emailMoreContainer?.setOnClickListener {
            // An open popup is closed; otherwise a fresh one is built from the current
            // accountList.
            if (accountPopup?.isShowing == true) {
                accountPopup?.dismiss()
            } else {
                showAccountPopup()
            }
        }

        // load saved accounts
        val localToken = AccountSession.getInstance().getLocalToken()

        // Only String entries that Validators.isValidEmail accepts are kept; a null token holder
        // or an empty collection goes straight to hiding the more container.
        if (null != localToken?.getTokens() && localToken.getTokens().isNotEmpty()) {
            localToken.getTokens().filterIsInstance<String>().forEach {
                if (Validators.isValidEmail(it)) {
                    accountList.add(it)
                }
            }

            if (accountList.size == 0) {
                emailMoreContainer?.visibility = View.GONE
            } else if (accountList.size == 1) {
                emailEdit?.setText(accountList[0])
                emailMoreContainer?.visibility = View.GONE
            } else {
                emailMoreContainer?.visibility = View.VISIBLE
                emailMoreContainer?.isClickable = true
                emailMoreContainer?.isFocusable = true
                emailEdit?.setText(accountList[0])

                // setText above already made the clear icon visible through the text watcher, so
                // it is hidden again here after that call.
                emailClearIcon?.visibility = View.GONE
            }

        } else {
            emailMoreContainer?.visibility = View.GONE
        }
    }

    fun getLoginState(): LoginState? {
        return null
    }

    private fun validateEmail(): Boolean {
        val email: String = emailEdit?.text.toString()
        val valid = Validators.isValidEmail(email)

        // Invalid input shows the alert icon and a tip in the alert color, with the empty-field
        // message for empty text and the invalid-format message otherwise.
        if (!valid) {
            emailAlertIcon?.visibility = View.VISIBLE

            emailTipText?.visibility = View.VISIBLE
            // If the activity has been collected, a fixed ARGB value is used instead of the
            // resource color.
            val color = activityRef.get()?.resources?.getColor(R.color.hw_alert_content_textColor)
                    ?: 0xffffff00.toInt()
            emailTipText?.setTextColor(color)
            if (TextUtils.isEmpty(email)) {
                emailTipText?.setText(R.string.hw_error_email_empty)
            } else {
                emailTipText?.setText(R.string.hw_error_email_invalid)
            }
        } else {
            // Valid input puts back the hint text and color and the unselected background.
            emailAlertIcon?.visibility = View.GONE
            val color = activityRef.get()?.resources?.getColor(R.color.hw_inputBox_hint_textColor)
                    ?: 0xffffffff.toInt()
            emailTipText?.setTextColor(color)
            emailTipText?.text = activityRef.get()?.resources?.getString(R.string.hw_inputBox_email_hint)
            emailBox?.setBackgroundResource(R.drawable.gs_input_box_bg_selector)
        }
        return valid
    }

    /**
     * Follows the same flow as validateEmail, using Validators.isValidPassword and the password
     * messages.
     */
    private fun validatePassword(): Boolean {
        val pwd = passwordEdit?.text.toString()
        val valid = Validators.isValidPassword(pwd)

        if (!valid) {
            passwordAlertIcon?.visibility = View.VISIBLE

            passwordTipText?.visibility = View.VISIBLE
            val color = activityRef.get()?.resources?.getColor(R.color.hw_alert_content_textColor)
                    ?: 0xffffff00.toInt()
            passwordTipText?.setTextColor(color)
            if (TextUtils.isEmpty(pwd)) {
                passwordTipText?.setText(R.string.hw_error_password_empty)
            } else {
                passwordTipText?.setText(R.string.hw_error_password_invalid)
            }
        } else {
            passwordAlertIcon?.visibility = View.GONE
            val color = activityRef.get()?.resources?.getColor(R.color.hw_inputBox_hint_textColor)
                    ?: 0xffffffff.toInt()
            passwordTipText?.setTextColor(color)
            passwordTipText?.setText(R.string.hw_inputBox_password_hint)

            passwordBox?.setBackgroundResource(R.drawable.gs_input_box_bg_selector)
        }
        return valid
    }

    fun getEmail(): String {
        // Validation runs on every call, so calling this also updates the error or hint display;
        // an empty and a malformed email both return "".
        return if (validateEmail()) {
            emailEdit?.text.toString()
        } else ""
    }

    fun getPassword(): String {
        // Like getEmail, this updates the password error or hint display, and returns "" for any
        // entry that fails validation.
        return if (validatePassword()) {
            passwordEdit?.text.toString()
        } else ""
    }

    private fun showAccountPopup() {
        val activity = activityRef.get()
        val emailEdit = emailEdit
        // Builds the popup only when both the activity and the email field exist; otherwise the
        // call does nothing.
        if (null != activity && null != emailEdit) {
            // hide keyboard
            hideKeyboard(activity)
            // The keyboard is hidden first so it does not cover the dropdown shown below the
            // field.
            val dropdownView = buildAccountDropdown(activity, accountList, emailEdit)

            // Width follows the email box, or the field if the box is missing. Height is one field
            // height per account, capped at five. For example, with a 120 px field, 3 accounts
            // give 360 px and 8 accounts give 600 px, with the ScrollView scrolling the rest.
            accountPopup = PopupWindow(
                    dropdownView,
                    emailBox?.width ?: emailEdit.width,
                    (5.coerceAtMost(accountList.size)) * emailEdit.height).apply {
                // INPUT_METHOD_NOT_NEEDED lets the popup be placed over the input method area
                // instead of working with it.
                inputMethodMode = PopupWindow.INPUT_METHOD_NOT_NEEDED
            }

            accountPopup?.showAsDropDown(emailEdit)
        }
    }

    private fun hideKeyboard(activity: Activity) {
        // Uses the decor view's window token, so the keyboard is hidden whichever view in the
        // window holds focus.
        val imm = activity.applicationContext
                .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        val v = activity.window.decorView
        imm.hideSoftInputFromWindow(v.windowToken, 0)
    }

    /**
     * Inflates one row per account into a vertical LinearLayout wrapped in a ScrollView. The rows
     * capture the passed list and field, so deletions change the same list that showAccountPopup
     * sizes from.
     */
    private fun buildAccountDropdown(activity: Activity, accounts: MutableList<String>, edit: EditText): View {
        val linearLayout = LinearLayout(activity)
        linearLayout.setBackgroundColor(Color.TRANSPARENT)

        // Each row is the field's width and exactly the field's height, which matches the popup
        // height computed from row count times field height.
        val layoutParams = LinearLayout.LayoutParams(
                emailBox?.width ?: edit.width,
                edit.height)

        accounts.forEach {
            val itemView = activity.layoutInflater.inflate(R.layout.qg_view_login_item, null)

            val infoView = itemView.findViewById<TextView>(R.id.qg_txt_login_item)
            infoView.text = it

            // Picking a row closes the popup, clears any alert, then fills the field; setText then
            // runs afterTextChanged, which shows the clear icon and tip.
            infoView.setOnClickListener { _ ->
                accountPopup?.dismiss()

                if (null != emailAlertIcon && null != emailTipText) {
                    emailAlertIcon.visibility = View.GONE
                    emailTipText.setTextColor(activity.resources.getColor(R.color.hw_inputBox_hint_textColor))
                    emailTipText.text = activity.resources.getString(R.string.hw_inputBox_email_hint)
                }

                edit.setText(infoView.text.toString())
            }

            val deleteIcon = itemView.findViewById<ImageView>(R.id.qg_img_login_info_delete)
            // Deleting first clears the field if it holds that account. It then removes the row,
            // the session token and the list entry.
            deleteIcon.setOnClickListener { _ ->
                // delete caches
                val session = AccountSession.getInstance()
                val account = infoView.text.toString()

                if(edit.text.toString() == account) {
                    edit.setText("")
                }

                itemView.visibility = View.GONE
                linearLayout.removeView(itemView)
                session.localToken.tokens.remove(account)

                accounts.remove(account)

                // After the last row is removed, the more control is hidden and the popup closed.
                // Otherwise the popup is resized: 6 to 5 accounts keeps five rows, while 3 to 2
                // shrinks it to two field heights.
                if (linearLayout.childCount == 0) {
                    emailMoreIcon?.visibility = View.GONE
                    emailMoreContainer?.visibility = View.GONE
                    accountPopup?.dismiss()
                    accounts.clear()
                } else {
                    linearLayout.invalidate()

                    accountPopup?.update(
                            emailBox?.width ?: edit.width,
                            (5.coerceAtMost(accounts.size)) * edit.height)
                }
            }
            linearLayout.addView(itemView, layoutParams)
        }

        val parentParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT)
        linearLayout.orientation = LinearLayout.VERTICAL
        linearLayout.layoutParams = parentParams

        // The one-pixel padding leaves the popup background visible around the rows; dividers
        // appear only between rows.
        linearLayout.setPadding(1, 1, 1, 1)
        linearLayout.setBackgroundResource(R.drawable.qg_account_pop_bg)
        linearLayout.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
        linearLayout.dividerDrawable = activity.resources.getDrawable(R.drawable.qg_input_divider_s)
        linearLayout.invalidate()

        // The ScrollView lets more than five rows fit inside the capped popup height.
        val scrollView = ScrollView(activity)
        scrollView.addView(linearLayout)

        return scrollView
    }

    fun dismissPopup() {
        // Does nothing when no popup has been built yet.
        accountPopup?.dismiss()
    }

    fun showPassword() {
        // Replacing the transformation method resets the cursor, so the selection is moved back to
        // the end of the text.
        passwordEdit?.transformationMethod = HideReturnsTransformationMethod.getInstance()
        passwordEdit?.setSelection(passwordEdit?.text?.length ?: 0)
        passwordEyeIcon?.setImageResource(R.drawable.hw_eye_open)
    }

    fun hidePassword() {
        // Restores masking and the closed-eye icon; the eye icon's click handler switches between
        // this and showPassword.
        passwordEdit?.transformationMethod = PasswordTransformationMethod.getInstance()
        passwordEdit?.setSelection(passwordEdit?.text?.length ?: 0)
        passwordEyeIcon?.setImageResource(R.drawable.hw_eye_close)
    }
}
