/*
 * Screen that binds an email to the account: it reads email, verification code and password from a
 * LoginFormView built over the window's decor view and passes them to a BindEmailPresenter. Each
 * request to presenter.sendVerificationCode or presenter.bindEmail goes out after a loading
 * indicator is shown. The presenter answers through the four BindEmailView callbacks, and each of
 * them dismisses that indicator first. A product config flag, read once in init, decides whether
 * the code row is shown and whether the email field's IME action sends a code. A successful bind
 * records the bound state in AppConfigHolder and leaves through finishWithOK.
 */
package com.torrora.android.sdk.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.account.trash.AppConfigHolder;
import com.account.trash.ApiError;
import com.account.trash.BindEmailPresenter;
import com.account.trash.LoginFormView;
import com.account.trash.MessageUtils;
import com.account.trash.ResultCallbackHolder;
import com.account.trash.SuccessDialogFragment;
import com.account.trash.ThrottledClickListener;
import com.torrora.android.sdk.R;
import com.torrora.android.sdk.base.BaseActivity;
import com.torrora.android.sdk.mvp.MvpBaseActivity;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

/**
 * 绑定邮箱界面
 */
public class BindEmailActivity extends MvpBaseActivity<BindEmailPresenter>
        implements BindEmailPresenter.BindEmailView, TextView.OnEditorActionListener {

    /**
     * Wraps the layout's input fields and buttons. It is created in init, so it stays null until
     * onCreate has run, and every callback below relies on it.
     */
    private LoginFormView bindView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hw_fragment_bindemail);
        // init must run after setContentView, because its findViewById calls need the inflated
        // layout.
        init();
    }

    private void init() {
        bindView = new LoginFormView(this, getWindow().getDecorView());
        View ll_code = findViewById(R.id.ll_code);
        // When verification is turned off, the code row is hidden and Next on the email field
        // moves focus to the password field. Otherwise the email field's editor action goes to
        // onEditorAction, which sends a code.
        if (AppConfigHolder.INSTANCE.getConfig().getProductConfig().getCloseBdMailVerify()) {
            // 关闭邮箱验证，则隐藏验证码并修改邮箱输入处换行回车事件
            ll_code.setVisibility(View.GONE);
            findViewById(R.id.et_email).setNextFocusForwardId(R.id.et_password);
        } else {
            bindView.getEmailInput().setOnEditorActionListener(this);
        }

        // Email, code and password must each be non-empty. If any of them is empty, the tap
        // returns silently with no message and no request.
        bindView.setSubmitListener(new ThrottledClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String email = bindView.getEmail();
                if (TextUtils.isEmpty(email)) {
                    return;
                }
                String code = bindView.getVerificationCode();
                if (TextUtils.isEmpty(code)) {
                    return;
                }
                String pwd = bindView.getPassword();
                if (TextUtils.isEmpty(pwd)) {
                    return;
                }
                // The loading indicator stays up until onBindSuccess or onBindFailed dismisses it.
                showLoading(getString(R.string.qg_msg_committing));
                presenter.bindEmail(email, code, pwd);
            }
        }));
        bindView.setSendCodeListener(new ThrottledClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCode();
            }
        }));
        findViewById(R.id.ib_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The exit button leaves through finishWithFail rather than a plain finish.
                finishWithFail();
            }
        });
    }

    /**
     * The send-code button and the IME Next action both use this method. An empty email does
     * nothing; otherwise it shows a loading indicator with no text and asks the presenter for a
     * code.
     */
    private void sendCode(){
        String email = bindView.getEmail();
        if (TextUtils.isEmpty(email)) {
            return;
        }
        showLoading("");
        // 2: bind-email action type
        presenter.sendVerificationCode(email, 2);
    }
    @Override
    public BindEmailPresenter createPresenter() {
        return new BindEmailPresenter(this);
    }


    @Override
    public void onBindSuccess(@NotNull JSONObject data) {
        dismissLoading();
        MessageUtils.INSTANCE.showToast(this, getString(R.string.sdk_bind_success));
        // finishWithOK sits in the finally block, so the screen still closes even when
        // setEmailBound throws and the catch returns.
        try {
            AppConfigHolder.INSTANCE.setEmailBound(true);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }finally {
            finishWithOK();
        }
    }

    @Override
    public void onBindFailed(@NotNull ApiError error) {
        dismissLoading();
        try {
            ResultCallbackHolder holder = ResultCallbackHolder.INSTANCE;
            // The registered result callback, if there is one, gets the error message before any
            // UI is shown; a null callback is skipped.
            if (holder.getCallback() != null)
                holder.getCallback().onFailed(error.getMessage());
            // Error code 40045 gets a warning dialog with a single OK button and an empty dismiss
            // listener, so closing it leaves this screen open. Every other code is shown as a
            // toast.
            if (error.getCode() == 40045) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.hw_dialog_warm);
                builder.setMessage(R.string.hw_accountCenter_email_band);
                builder.setPositiveButton(R.string.hw_network_dialog_ok, null);
                AlertDialog bindNoEmailDialog = builder.create();
                bindNoEmailDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {

                    }
                });
                bindNoEmailDialog.show();
            }else{
                MessageUtils.INSTANCE.showToast(this, error.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onCodeSent() {
        dismissLoading();
        // Passes 60 to the form's countdown once the send request has been accepted.
        bindView.startCountDown(60);
        SuccessDialogFragment.newInstance()
                .show(getSupportFragmentManager(), getString(R.string.hw_msg_send_code_successful));
    }

    @Override
    public void onCodeFailed(@NotNull String message) {
        dismissLoading();
        try {
            MessageUtils.INSTANCE.showToast(this, message);
            // Stops any running countdown, so the form is not left counting down after a failed
            // send.
            bindView.cancelCountDown();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only IME_ACTION_NEXT from the email field sends a code. The method returns true for every
     * action, so the IME's default handling, such as moving focus, is consumed.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            Log.d("GSBindEmailActivity", "IME_ACTION_NEXT");
            if (v.getId() == R.id.et_email) {
                sendCode();
            }
        }
        return true;
    }
}
