/*
 * Changes the account password: two password fields with show/hide toggles, and a submit button
 * that checks the input locally before ChangePasswordPresenter performs the change and reports
 * through ChangePasswordView. A successful change shows a success dialog whose dismissal closes
 * the screen and logs the user out through GameSdk. A failure only shows the message and leaves
 * the fields for another try. The screen is started without expecting a result.
 */
package com.torrora.android.sdk.user.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.torrora.android.sdk.GameSdk
import com.torrora.android.sdk.R
import com.torrora.android.sdk.mvp.MvpBaseActivity
import com.torrelia.login.AccountValidator
import com.torrelia.login.ChangePasswordPresenter
import com.torrelia.login.CommittingSuccessFragment
import com.sdkcore.login.InputFilters
import com.torrelia.login.ToastUtil

class ChangePwdActivity : MvpBaseActivity<ChangePasswordPresenter>(), ChangePasswordPresenter.ChangePasswordView {
    /**
     * View references filled in initViews; they stay null until onCreate has set the layout.
     */
    private var oldPasswordEdit: EditText? = null
    private var newPasswordEdit: EditText? = null
    private var submitButton: TextView? = null
    private var newEyeIcon: ImageView? = null
    private var oldEyeIcon: ImageView? = null
    protected override fun createPresenter(): ChangePasswordPresenter {
        return ChangePasswordPresenter(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.hw_activity_changepassword)
        initViews()
    }

    fun initViews() {
        newPasswordEdit = findViewById(R.id.et_new_pw)
        oldPasswordEdit = findViewById(R.id.et_old_pw)
        submitButton = findViewById(R.id.bt_submit)
        newEyeIcon = findViewById(R.id.iv_password_eye_new)
        oldEyeIcon = findViewById(R.id.iv_password_eye_old)
        newEyeIcon?.setOnClickListener {
            // The identity check against the shared HideReturnsTransformationMethod instance
            // decides whether the text is currently shown; any other method, including the one the
            // layout starts with, counts as hidden, so the first tap reveals the text.
            if (newPasswordEdit?.transformationMethod !== HideReturnsTransformationMethod.getInstance()) {
                newPasswordEdit?.transformationMethod = HideReturnsTransformationMethod.getInstance()
                // Puts the cursor back at the end of the text after the transformation changes; a
                // null text gives position 0.
                newPasswordEdit?.setSelection(newPasswordEdit?.getText()?.length ?: 0)
                newEyeIcon?.setImageResource(R.drawable.hw_eye_open)
            } else {
                newPasswordEdit?.transformationMethod = PasswordTransformationMethod.getInstance()
                newPasswordEdit?.setSelection(newPasswordEdit?.getText()?.length ?: 0)
                newEyeIcon?.setImageResource(R.drawable.hw_eye_close)
            }
        }
        // Same toggle for the old-password field, driving its own icon.
        oldEyeIcon?.setOnClickListener {
            if (oldPasswordEdit?.transformationMethod !== HideReturnsTransformationMethod.getInstance()) {
                oldPasswordEdit?.transformationMethod = HideReturnsTransformationMethod.getInstance()
                oldPasswordEdit?.setSelection(oldPasswordEdit?.getText()?.length ?: 0)
                oldEyeIcon?.setImageResource(R.drawable.hw_eye_open)
            } else {
                oldPasswordEdit?.transformationMethod = PasswordTransformationMethod.getInstance()
                oldPasswordEdit?.setSelection(oldPasswordEdit?.getText()?.length ?: 0)
                oldEyeIcon?.setImageResource(R.drawable.hw_eye_close)
            }
        }
        submitButton?.setClickable(false)
        submitButton?.setOnClickListener {
            val newPW = newPasswordEdit?.text.toString()
            val oldPW = oldPasswordEdit?.text.toString()
            // Both passwords must pass AccountValidator before the equality check, so the
            // presenter is only called with two valid passwords that differ.
            if (!AccountValidator.isValidPassword(oldPW) || !AccountValidator.isValidPassword(newPW)) {
                ToastUtil.showToast(this@ChangePwdActivity, R.string.gs_common_error_password_invalid)
                return@setOnClickListener
            }
            if (newPW == oldPW) {
                ToastUtil.showToast(this@ChangePwdActivity, R.string.hw_changePassword_can_not_equal)
                return@setOnClickListener
            }
            showLoading("")
            presenter.changePassword(oldPW, newPW)
        }

        //限制密码20位
        newPasswordEdit?.filters = arrayOf<InputFilter>(InputFilters.noChineseFilter(), InputFilter.LengthFilter(20))
        oldPasswordEdit?.filters = arrayOf<InputFilter>(InputFilters.noChineseFilter(), InputFilter.LengthFilter(20))

        // Exit only closes the screen; unlike a successful change, it does not log out.
        findViewById<View>(R.id.ib_exit)?.setOnClickListener {
            finish()
        }
    }

    override fun onPasswordChanged() {
        dismissLoading()
        val dialog = CommittingSuccessFragment.newInstance()
        // finish and logout run when the user dismisses the dialog, not when it appears, with
        // finish called first.
        dialog.showWithListener(
            supportFragmentManager,
            getString(R.string.gs_common_msg_success),
            object : CommittingSuccessFragment.DismissListener {
                override fun onDismissed() {
                    finish();
                    GameSdk.getInstance().logout(this@ChangePwdActivity)
                }
            })
    }

    /**
     * The fields keep their contents so the user can correct them and submit again.
     */
    override fun onChangeFailed(msg: String) {
        dismissLoading()
        ToastUtil.showToast(this, msg)
    }

    companion object ChangePwdLauncher {
        @JvmStatic
        fun start(activity: Activity) {
            // Uses plain startActivity, so the caller gets no result from this screen.
            activity.startActivity(Intent(activity, ChangePwdActivity::class.java))
        }
    }
}
