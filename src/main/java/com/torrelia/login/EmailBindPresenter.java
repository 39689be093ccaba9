/*
 * Sends e-mail verification codes and binds an e-mail address through AccountApi.INSTANCE,
 * reporting each outcome to the EmailBindCallback read via getValue(). Both requests pass an
 * anonymous ApiCallback whose branches re-check the held value and skip the call when it is null.
 * bindEmail reuses the five-string updateAccount call with fixed first and last arguments rather
 * than a dedicated API.
 */
package com.torrelia.login;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public class EmailBindPresenter extends ValueHolder<EmailBindPresenter.EmailBindCallback> {

    public EmailBindPresenter(EmailBindCallback value) {
        super(value);
    }

    /**
     * 发送验证码
     */
    public void sendEmailCode(String email) {
        AccountApi.INSTANCE.requestVerifyCode(email, new ApiCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                if (EmailBindPresenter.this.getValue() != null) {
                    EmailBindPresenter.this.getValue().onCodeSent();
                }
            }

            @Override
            public void onFailed(@NotNull SdkException e) {
                if (EmailBindPresenter.this.getValue() != null) {
                    EmailBindPresenter.this.getValue().onCodeFailed(e.getErrorMessage());
                }
            }
        });
    }

    /**
     * 绑定邮箱
     *
     * @param email    邮箱地址
     * @param code     验证码
     * @param userName 用户名
     */
    public void bindEmail(String email, String code, String userName) {
        // Argument order: the literal "8", then email, code and userName, and an empty final
        // string; PhoneBindPresenter passes "6" in the same first slot.
        AccountApi.INSTANCE.updateAccount("8", email, code, userName, "", new ApiCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                if (EmailBindPresenter.this.getValue() != null) {
                    EmailBindPresenter.this.getValue().onBindSuccess();
                }
            }

            @Override
            public void onFailed(@NotNull SdkException e) {
                if (EmailBindPresenter.this.getValue() != null) {
                    EmailBindPresenter.this.getValue().onBindFailed(e.getErrorMessage());
                }
            }
        });
    }

    /**
     * onCodeSent and onCodeFailed answer sendEmailCode; onBindSuccess and onBindFailed answer
     * bindEmail, each failure carrying only the exception's error message.
     */
    public interface EmailBindCallback {

        /**
         * 绑定成功回调
         */
        void onBindSuccess();

        /**
         * 绑定失败回调
         *
         * @param errorMessage 错误信息
         */
        void onBindFailed(String errorMessage);

        /**
         * 邮箱验证码发送成功回调
         */
        void onCodeSent();

        /**
         * 邮箱验证码发送失败回调
         *
         * @param errorMessage 错误信息
         */
        void onCodeFailed(String errorMessage);

    }
}
