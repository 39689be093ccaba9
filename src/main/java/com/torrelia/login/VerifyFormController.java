/*
 * Drives a verification-code and password form inside a given root view. The constructor first
 * looks up the views, then binds listeners that use them, so that order must stay. Text watchers
 * on the code and password fields show or hide the clear and eye icons. They enable the submit
 * button only when both fields hold at least 4 characters and any email field holds at least 6.
 * Callers read values through getVerifyCode and getPassword, which validate, mark the input box
 * normal or error, show a toast and return an empty string on failure.
 */
package com.torrelia.login;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrora.android.sdk.R;

import java.lang.ref.WeakReference;

/**
 * 验证码与密码表单
 */
public class VerifyFormController {

    /**
     * Dereferenced by initViews, getString and showToast.
     */
    private WeakReference<Activity> activityRef;
    /**
     * Every form view is looked up inside this view, not the whole window.
     */
    private View rootView = null;
    private View decorView = null;

    // 验证码区域
    private LinearLayout codeLayout = null;
    private EditText codeInput = null;
    private ImageView codeClearButton = null;

    // 密码区域
    private LinearLayout passwordLayout = null;
    private EditText passwordInput = null;
    private ImageView passwordEyeButton = null;

    // 提交按钮
    private TextView submitButton = null;

    /**
     * Null when the layout has no et_email view; the watchers then skip the email length rule.
     */
    private EditText emailInput = null;


    public VerifyFormController(Activity activity, View rootView) {

        // The activity is held weakly, so it can be collected. initViews, getString and showToast
        // use get() without a null check, so they must run while the activity is alive.
        this.activityRef = new WeakReference<>(activity);
        this.rootView = rootView;

        initViews();
        bindListeners();
    }

    private void initViews() {

        // Only the decor view is read from the window; the keyboard listener measures its visible
        // frame.
        decorView = activityRef.get().getWindow().getDecorView();

        // 1 验证码区域
        codeLayout = rootView.findViewById(R.id.ll_code);
        codeInput = rootView.findViewById(R.id.et_code);
        codeClearButton = rootView.findViewById(R.id.iv_code_clear);

        // 2 密码区域
        passwordLayout = rootView.findViewById(R.id.ll_password);
        passwordInput = rootView.findViewById(R.id.et_password);
        passwordInput.setTypeface(Typeface.DEFAULT);

        passwordEyeButton = rootView.findViewById(R.id.iv_password_eye);

        // 3 提交按钮
        if(null != (submitButton = rootView.findViewById(R.id.tv_submit))) {
            submitButton.setBackgroundResource(R.drawable.hw_button_coloured_bg_unable);
            submitButton.setClickable(false);
        }

        //4.bdMail
        emailInput = rootView.findViewById(R.id.et_email);
    }

    private void bindListeners() {

        // 监听键盘隐藏
        ViewTreeObserver observer = decorView.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            // Reused on every layout pass instead of allocating a new Rect; lastHeight starts at
            // 0, meaning no earlier measurement.
            private final Rect visibleFrame = new Rect();
            private int lastHeight;

            @Override
            public void onGlobalLayout() {
                decorView.getWindowVisibleDisplayFrame(visibleFrame);

                int newHeight = visibleFrame.height();
                // The first pass is skipped by the zero check, and the third test alone decides
                // the rest: the visible height must grow by more than 150 px. For example, 1000 to
                // 1800 fires, while 1000 to 1100 does not.
                if (lastHeight != 0 && lastHeight <= newHeight + 150 && lastHeight + 150 < newHeight) {
                    onKeyboardHidden();
                }
                lastHeight = newHeight;
            }
        });

        // Shared by both inputs; it currently reacts to nothing.
        View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
            }
        };
        codeInput.setOnFocusChangeListener(focusListener);
        passwordInput.setOnFocusChangeListener(focusListener);
        // Filters run in array order; the length filter caps the password at 20 characters after
        // the factory filter.
        passwordInput.setFilters(new InputFilter[] { InputFilterFactory.createFilter(),  new InputFilter.LengthFilter(20) });

        // 1 验证码输入
        codeInput.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

                //输入前的监听
            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                //输入中的监听
            }

            public void afterTextChanged(Editable s) {
                //输完
                // 1 清除按钮
                if (!"".equals(codeInput.getText().toString())) {
                    codeClearButton.setVisibility(View.VISIBLE);
                } else {
                    codeClearButton.setVisibility(View.GONE);
                }

                // 2 提交按钮
                if (null != submitButton) {

                    // Here s is the code text. For example, code "1234" with password "abc" fails
                    // because 3 < 4, so the button stays disabled.
                    if (passwordInput.getText().length() < 4 || s.length() < 4) {
                        submitButton.setBackgroundResource(R.drawable.hw_button_coloured_bg_unable);
                        submitButton.setClickable(false);
                        return;
                    }

                    // Reached only when both code and password have at least 4 characters; a
                    // present email field also needs at least 6.
                    if (emailInput != null && emailInput.getText().length() < 6) {
                        submitButton.setBackgroundResource(R.drawable.hw_button_coloured_bg_unable);
                        submitButton.setClickable(false);
                        return;
                    }

                    // Only this path makes the button clickable with the active background.
                    submitButton.setBackgroundResource(R.drawable.hw_button_coloured_bg_selector);
                    submitButton.setClickable(true);
                }

            }
        });
        codeClearButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Clearing the text fires the code watcher, which hides this icon and disables
                // submit.
                codeInput.setText("");
            }
        });

        // 2 密码输入
        passwordInput.addTextChangedListener(new TextWatcher() {

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                //输入前的监听
            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                //输入中的监听
            }

            public void afterTextChanged(Editable s) {
                //输完
                // 1 眼睛按钮
                if (!"".equals(passwordInput.getText().toString())) {
                    // The eye icon is visible only while the password is non-empty.
                    passwordEyeButton.setVisibility(View.VISIBLE);
                } else {
                    passwordEyeButton.setVisibility(View.GONE);
                }

                // 2 提交按钮
                if (null != submitButton) {

                    // This watcher requires at least 4 chars for both code and password, plus 6
                    // for any email, matching the code watcher.
                    if (codeInput.getText().length() < 4 || s.length() < 4) {
                        submitButton.setBackgroundResource(R.drawable.hw_button_coloured_bg_unable);
                        submitButton.setClickable(false);
                        return;
                    }

                    if (emailInput != null && emailInput.getText().length() < 6) {
                        submitButton.setBackgroundResource(R.drawable.hw_button_coloured_bg_unable);
                        submitButton.setClickable(false);
                        return;
                    }

                    submitButton.setBackgroundResource(R.drawable.hw_button_coloured_bg_selector);
                    submitButton.setClickable(true);
                }
            }
        });

        // 眼睛点击，密码是否可见
        passwordEyeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The check compares against the shared singleton by identity. Any other method,
                // including the initial one, counts as hidden, so the first tap reveals the
                // password.
                if (passwordInput.getTransformationMethod() != HideReturnsTransformationMethod.getInstance()) {
                    passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    // Puts the cursor back at the end of the text after the display mode changes.
                    passwordInput.setSelection(passwordInput.getText().length());
                    passwordEyeButton.setImageResource(R.drawable.hw_eye_open);
                } else {
                    passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    passwordInput.setSelection(passwordInput.getText().length());
                    passwordEyeButton.setImageResource(R.drawable.hw_eye_close);
                }
            }
        });
    }

    private void onKeyboardHidden() {

    }

    private boolean validatePassword() {
        boolean valid = true;
        String password = passwordInput.getText().toString();
        // An empty password and a malformed one get different toasts, but both mark the box with
        // the error background.
        if (!AccountValidator.INSTANCE.isValidPassword(password)) {
            valid = false;
            if (TextUtils.isEmpty(password)) {
                showToast(getString(R.string.gs_common_error_password_empty));
            } else {
                showToast(getString(R.string.gs_common_error_password_invalid));
            }
            passwordLayout.setBackgroundResource(R.drawable.hw_inputbox_bg_error);
        } else {
            // A valid password resets the error background left by an earlier failed check.
            passwordLayout.setBackgroundResource(R.drawable.hw_inputbox_bg_normal);
        }
        return valid;
    }


    private String getString(int resId) {
        // Resources are resolved through the activity.
        return this.activityRef.get().getResources().getString(resId);
    }

    public String getPassword() {
        // Validation runs on every call, so each read can show a toast and restyle the box.
        boolean valid = validatePassword();
        // An empty string signals failure, whether the password was empty or invalid.
        return valid ? passwordInput.getText().toString() : "";
    }

    /**
     * 获取验证码，没有填写则提示
     */
    public String getVerifyCode() {

        String code = codeInput.getText().toString();
        // A valid code clears any earlier error background and is returned as typed.
        if (AccountValidator.INSTANCE.isValidCode(code)) {
            codeLayout.setBackgroundResource(R.drawable.hw_inputbox_bg_normal);
            return code;
        }
        // When the product config turns this verification off, an invalid or empty code is
        // replaced by a fixed six-digit value. In that case no toast is shown and the background
        // is left unchanged.
        if (GameDataManager.INSTANCE.getInitData().getProductConfig().getCloseBdMailVerify()) {
            return "000000";
        }

        if (TextUtils.isEmpty(code)) {
            showToast(getString(R.string.gs_common_error_code_empty));
        } else {
            showToast(getString(R.string.gs_common_error_code_invalid));
        }

        // Reached only when the code is invalid and the bypass is off; callers receive "" as the
        // failure signal.
        codeLayout.setBackgroundResource(R.drawable.hw_inputbox_bg_error);
        return "";
    }

    public void showToast(String text) {
        // The toast is shown in the current activity.
        ToastUtil.INSTANCE.showToast(this.activityRef.get(), text);
    }

    public void clearInputs() {
        if (codeInput != null) {
            // Setting empty text fires the watchers, which hide the clear and eye icons and
            // disable submit.
            codeInput.setText("");
        }
        if (passwordInput != null) {
            passwordInput.setText("");
        }
    }
}
