/*
 * Binds an email and password to the current account: the user enters email, verification code and
 * password, and EmailVerifyPresenter sends the code and submits the binding, reporting back
 * through the VerifyView callbacks. Each request first shows a loading state that its callback
 * dismisses. The outcome is kept in GameDataManager.userCenterCode: 1 on success, -1 on failure
 * and 0 when the user exits. Callers open the screen for a result with request code 507.
 */
package com.torrora.android.sdk.user

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.torrora.android.sdk.R
import com.torrora.android.sdk.mvp.MvpBaseActivity
import com.torrelia.login.CallbackRegistry
import com.torrelia.login.ClickListenerWrapper
import com.torrelia.login.CommittingSuccessFragment
import com.torrelia.login.DialogHelper
import com.torrelia.login.EmailVerifyPresenter
import com.torrelia.login.GameDataManager
import com.torrelia.login.LoginFormView
import com.torrelia.login.SdkException
import com.torrelia.login.ToastUtil

class BindEmailActivity : MvpBaseActivity<EmailVerifyPresenter>(), EmailVerifyPresenter.VerifyView {
    companion object BindEmailLauncher {
        @JvmStatic
        fun start(activity: Activity) {
            activity.startActivityForResult(
                Intent(activity, BindEmailActivity::class.java),
                507
            )
        }
    }

    /**
     * Wraps the form fields of the decor view; it is set in initViews, so it stays null until
     * onCreate has set the layout.
     */
    private var bindEmailForm: LoginFormView? = null
    private fun initViews() {
        val rootView = window.decorView
        bindEmailForm = LoginFormView(this, rootView)
        val codeInputLayout = findViewById<View>(R.id.ll_code)
        // The product config can hide the code row; the focus change keeps the keyboard's next
        // action from landing on the hidden field.
        if (GameDataManager.initData.productConfig.closeBdMailVerify) {
            codeInputLayout.visibility = View.GONE
            //不输入验证码，返回键直接跳到密码框
            findViewById<View>(R.id.et_email).nextFocusForwardId = R.id.et_password
        }
        // Submission stops silently at the first empty field, in the order email, code, password,
        // so the non-null assertions below only ever see non-empty values.
        bindEmailForm?.setSubmitListener(ClickListenerWrapper { view ->
            val email = bindEmailForm?.getEmail()
            if (TextUtils.isEmpty(email)) {
                return@ClickListenerWrapper
            }
            val code = bindEmailForm?.getCode()
            if (TextUtils.isEmpty(code)) {
                return@ClickListenerWrapper
            }
            val password = bindEmailForm?.getPassword()
            if (TextUtils.isEmpty(password)) {
                return@ClickListenerWrapper
            }
            showLoading(getString(R.string.qg_msg_committing))
            presenter.submitRegistration(email!!, code!!, password!!)
        })
        bindEmailForm?.setSendCodeListener(ClickListenerWrapper { view ->
            sendEmailCode()
        })
        // Exiting resets userCenterCode to 0 before finishing with a failure result.
        findViewById<View>(R.id.ib_exit).setOnClickListener { view ->
            GameDataManager.userCenterCode = 0
            finishWithFail()
        }
    }

    private fun sendEmailCode() {
        // An empty email sends nothing and shows no loading state.
        val email = bindEmailForm?.getEmail()
        if (TextUtils.isEmpty(email)) {
            return
        }
        showLoading("")
        presenter.sendCode(email!!, 2)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.hw_activity_bind_email)
        initViews()
    }

    override fun onRegisterSuccess() {
        dismissLoading()
        ToastUtil.showToast(this, getString(R.string.sdk_bind_success))
        // The success flag is written before finishWithOK, and the finally block makes the
        // activity finish even if that write throws.
        try {
            GameDataManager.userCenterCode = 1;
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            finishWithOK()
        }
    }

    override fun onRegisterFailed(error: SdkException) {
        dismissLoading()
        try {
            //绑定失败
            //通知SDK使用者
            GameDataManager.userCenterCode = -1;
            // The registered bindFailedListener, if any, gets the error code and message before
            // the user sees anything; error code 40045 gets a warning dialog, any other code a
            // toast with the error message.
            CallbackRegistry.bindFailedListener?.onFailed(error.code, error.errorMessage);
            if (error.code == 40045) {
                DialogHelper.showConfirmDialog(this,
                    getString(R.string.gs_common_title_warning), getString(R.string.hw_accountCenter_email_band),
                    null)
            } else {
                ToastUtil.showToast(this, error.errorMessage)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCodeSent() {
        dismissLoading()
        // Starts a countdown of 60 on the form's send-code control; onCodeFailed stops it again.
        bindEmailForm?.startCountdown(60)
        val dialog = CommittingSuccessFragment.newInstance()
        dialog.show(supportFragmentManager, getString(R.string.gs_common_msg_send_code_successful))
    }

    override fun onCodeFailed(error: String) {
        dismissLoading()
        try {
            ToastUtil.showToast(this, error)
            // Stopping the countdown after a failed send lets the user ask for a code again.
            bindEmailForm?.stopCountdown()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    protected override fun createPresenter(): EmailVerifyPresenter {
        return EmailVerifyPresenter(this)
    }
}
