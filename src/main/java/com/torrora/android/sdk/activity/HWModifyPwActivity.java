/*
 * Screen for changing the account password: it reads the old and new password fields, checks them
 * locally and passes them to ChangePasswordPresenter.changePassword. Each field has an eye icon
 * that toggles between masked and plain text. Both fields share the same factory input filter and
 * a 20-character cap. The presenter reports back through onPasswordChanged or
 * onPasswordChangeFailed, and both dismiss the loading indicator shown at submit. On success the
 * user is sent back to login once the success dialog is dismissed.
 */
package com.torrora.android.sdk.activity;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.account.trash.ChangePasswordPresenter;
import com.torrelia.login.AccountValidator;
import com.torrelia.login.CommittingSuccessFragment;
import com.torrelia.login.InputFilterFactory;
import com.torrelia.login.ToastUtil;
import com.torrora.android.sdk.GameSdk;
import com.torrora.android.sdk.R;
import com.torrora.android.sdk.base.BaseActivity;
import com.torrora.android.sdk.mvp.MvpBaseActivity;

import org.jetbrains.annotations.NotNull;

/**
 * 修改密码界面
 */
public class HWModifyPwActivity extends MvpBaseActivity<ChangePasswordPresenter> implements ChangePasswordPresenter.ChangePasswordView {

    /**
     * View references filled in by init; they stay null until onCreate has set the content view.
     */
    private EditText newPwEdit = null;
    private EditText oldPwEdit = null;
    private TextView submitButton = null;
    private ImageView newPwEyeIcon = null;
    private ImageView oldPwEyeIcon = null;

    private void init() {
        newPwEdit = findViewById(R.id.et_new_pw);
        oldPwEdit = findViewById(R.id.et_old_pw);
        submitButton = findViewById(R.id.bt_submit);
        newPwEyeIcon = findViewById(R.id.iv_password_eye_new);
        newPwEyeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any transformation other than the HideReturns singleton, such as the password
                // mask, counts as hidden, so a tap reveals the text and a second tap masks it
                // again. After each swap the selection is moved to the end so the cursor stays
                // after the last character.
                if (newPwEdit.getTransformationMethod() != HideReturnsTransformationMethod.getInstance()) {
                    newPwEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    newPwEdit.setSelection(newPwEdit.getText().length());
                    newPwEyeIcon.setImageResource(R.drawable.hw_eye_open);
                } else {
                    newPwEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    newPwEdit.setSelection(newPwEdit.getText().length());
                    newPwEyeIcon.setImageResource(R.drawable.hw_eye_close);
                }
            }
        });

        oldPwEyeIcon = findViewById(R.id.iv_password_eye_old);
        oldPwEyeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same toggle as for the new password, applied to the old-password field and its
                // icon.
                if (oldPwEdit.getTransformationMethod() != HideReturnsTransformationMethod.getInstance()) {
                    oldPwEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    oldPwEdit.setSelection(oldPwEdit.getText().length());
                    oldPwEyeIcon.setImageResource(R.drawable.hw_eye_open);
                } else {
                    oldPwEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    oldPwEdit.setSelection(oldPwEdit.getText().length());
                    oldPwEyeIcon.setImageResource(R.drawable.hw_eye_close);
                }
            }
        });
        // The setOnClickListener call below marks the view clickable again, so the button still
        // responds to taps.
        submitButton.setClickable(false);

        submitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String pwd = newPwEdit.getText().toString();
                String oldPwd = oldPwEdit.getText().toString();

                // Both passwords must pass AccountValidator before equality is checked, and an
                // invalid one gives the invalid-password toast. Only a valid pair that differs
                // reaches the presenter. For example, old and new both set to the same valid value
                // show the can-not-equal toast and send nothing.
                if (AccountValidator.isValidPassword(oldPwd) && AccountValidator.isValidPassword(pwd)) {
                    if (pwd.equals(oldPwd)) {
                        ToastUtil.INSTANCE.showToast(HWModifyPwActivity.this, R.string.hw_changePassword_can_not_equal);
                    } else {
                        showLoading("");
                        presenter.changePassword(oldPwd, pwd);
                    }
                } else {
                    ToastUtil.INSTANCE.showToast(HWModifyPwActivity.this, R.string.hw_error_password_invalid);
                }
            }
        });
        // setFilters replaces the field's filters, so the factory filter and a 20-character
        // LengthFilter are the only ones applied, and input beyond 20 characters is dropped.
        newPwEdit.setFilters(new InputFilter[]{InputFilterFactory.createFilter(), new InputFilter.LengthFilter(20)});
        oldPwEdit.setFilters(new InputFilter[]{InputFilterFactory.createFilter(), new InputFilter.LengthFilter(20)});

        findViewById(R.id.ib_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exit only finishes the screen; it sends no result or callback.
                finish();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hw_activity_changepassword);
        // init runs after setContentView because its findViewById calls need the inflated layout.
        init();
    }

    @Override
    public ChangePasswordPresenter createPresenter() {
        return new ChangePasswordPresenter(this);
    }

    @Override
    public void onPasswordChanged() {
        dismissLoading();
        CommittingSuccessFragment dialog = CommittingSuccessFragment.newInstance();
        // The screen finishes and GameSdk returns to login only when the success dialog reports
        // dismissal, so the user sees the success message first.
        dialog.showWithListener(getSupportFragmentManager(), getString(R.string.qg_str_success), new CommittingSuccessFragment.DismissListener() {
            @Override
            public void onDismissed() {
                finish();
                GameSdk.getInstance().returnToLogin(HWModifyPwActivity.this);
            }
        });
    }

    @Override
    public void onPasswordChangeFailed(@NotNull String message) {
        dismissLoading();
        // The presenter's message is shown as given, and both fields keep their contents so the
        // user can retry.
        ToastUtil.INSTANCE.showToast(this, message);
    }

}
