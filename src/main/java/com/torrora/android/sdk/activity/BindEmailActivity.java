/*
 * Screen that binds an email to the current account: the user enters an email, an optional
 * verification code and a password, and EmailRegisterPresenter performs the requests and reports
 * back through the view callbacks. Sending a code or submitting shows a loading indicator, which
 * each callback dismisses before acting. A product config flag decides whether the code row is
 * shown. Success marks bind info as loaded and finishes with OK, while the exit button finishes
 * with fail.
 */
package com.torrora.android.sdk.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.torrora.android.sdk.R;
import com.torrora.android.sdk.account.AccountDataManager;
import com.torrelia.login.SdkException;
import com.torrora.android.sdk.account.SdkCallbacks;
import com.torrora.android.sdk.account.DebouncedClickListener;
import com.torrora.android.sdk.account.EmailRegisterPresenter;
import com.torrora.android.sdk.account.LoginForm;
import com.torrora.android.sdk.account.ToastUtils;
import com.torrelia.login.CommittingSuccessFragment;
import com.torrora.android.sdk.mvp.MvpBaseActivity;

import org.json.JSONObject;

public class BindEmailActivity extends MvpBaseActivity<EmailRegisterPresenter> implements EmailRegisterPresenter.EmailRegisterView, TextView.OnEditorActionListener {

    /**
     * Wraps the form views in the decor view and is created in init, so it is null before onCreate
     * runs.
     */
    private LoginForm emailForm;

    /**
     * Unrelated to binding: starts HWModifyPwActivity from the given activity.
     */
    public static void openModifyPassword(Activity activity) {
        Intent intent = new Intent(activity, HWModifyPwActivity.class);
        activity.startActivity(intent);
    }

    private void init() {
        emailForm = new LoginForm(this, getWindow().getDecorView());

        View llCode = findViewById(R.id.ll_code);
        // With verification closed, the code row is hidden and focus skips from email to password;
        // otherwise pressing Next on the email field sends a code through onEditorAction.
        if (AccountDataManager.INSTANCE.getInitData().getProductConfig().getCloseBdMailVerify()) {
            llCode.setVisibility(View.GONE);
            findViewById(R.id.et_email).setNextFocusForwardId(R.id.et_password);
        } else {
            emailForm.getEmailInput().setOnEditorActionListener(this);
        }

        // If any of email, code or password is empty, the tap returns silently with no message.
        emailForm.setSubmitListener(new DebouncedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String email = emailForm.getEmail();
                if (TextUtils.isEmpty(email)) {
                    return;
                }
                String code = emailForm.getCode();
                if (TextUtils.isEmpty(code)) {
                    return;
                }
                String password = emailForm.getPassword();
                if (TextUtils.isEmpty(password)) {
                    return;
                }
                // The loading indicator stays up until onRegisterSuccess or onRegisterFailed
                // dismisses it.
                showLoading(getString(R.string.qg_msg_committing));
                presenter.registerByEmail(email, code, password);
            }
        }));

        emailForm.setSendCodeListener(new DebouncedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendVerifyCode();
            }
        }));

        findViewById(R.id.ib_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishWithFail();
            }
        });

    }

    private void sendVerifyCode() {
        String email = emailForm.getEmail();
        if (TextUtils.isEmpty(email)) {
            return;
        }
        // An empty email is ignored; otherwise the loading indicator is shown with no text and the
        // presenter is called with the fixed value 2.
        showLoading("");
        presenter.sendEmailCode(email, 2);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hw_fragment_bindemail);
        init();
    }

    @Override
    public void onRegisterSuccess(JSONObject data) {
        dismissLoading();


        ToastUtils.INSTANCE.showToast(BindEmailActivity.this, getString(R.string.sdk_bind_success));
        // finishWithOK runs in finally, so the screen closes with success even if recording the
        // bind state throws.
        try {
            AccountDataManager.INSTANCE.setBindInfoLoaded(true);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            finishWithOK();
        }

    }

    @Override
    public void onRegisterFailed(SdkException exception) {
        dismissLoading();
        try {
            // The external bind-failed listener, if registered, hears every failure before the
            // user is shown anything.
            if (null != SdkCallbacks.INSTANCE.getBindFailedListener()) {
                SdkCallbacks.INSTANCE.getBindFailedListener().onFailed(exception.getCode(), exception.getErrorMessage());
            }

            // Error code 40045 gets a warning dialog with an OK button instead of a toast; its
            // dismiss listener does nothing.
            if (exception.getCode() == 40045) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.hw_dialog_warm);
                builder.setMessage(R.string.hw_accountCenter_email_band);
                builder.setPositiveButton(R.string.hw_network_dialog_ok, null);
                Dialog dialog = builder.create();
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {

                    }
                });
                dialog.show();
            } else {
                ToastUtils.INSTANCE.showToast(BindEmailActivity.this, exception.getErrorMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onCodeSent() {
        dismissLoading();
        // Starts a 60-second countdown on the send-code control, then shows a success fragment.
        emailForm.startCountDown(60);
        CommittingSuccessFragment.newInstance().show(getSupportFragmentManager(), getString(R.string.hw_msg_send_code_successful));
    }

    @Override
    public void onCodeFailed(String msg) {
        dismissLoading();
        try {
            ToastUtils.INSTANCE.showToast(BindEmailActivity.this, msg);
            // Resets the send-code control so the user can request another code.
            emailForm.resetSendCode();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public EmailRegisterPresenter createPresenter() {
        return new EmailRegisterPresenter(this);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            Log.d("GSBindEmailActivity", "IME_ACTION_NEXT");
            if (v.getId() == R.id.et_email) {
                sendVerifyCode();
            }
        }
        return true;
    }
}
