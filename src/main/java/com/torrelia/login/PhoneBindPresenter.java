/*
 * Sends SMS verification codes and binds a phone number through AccountApi.INSTANCE, reporting
 * outcomes to the PhoneBindCallback read via getValue(). Both requests use an anonymous
 * ApiCallback whose branches skip the callback when the held value is null. bindPhone makes the
 * same five-string updateAccount call as EmailBindPresenter.bindEmail, with "6" instead of "8" in
 * the first slot.
 */
package com.torrelia.login;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

/**
 * 登录绑定手机号 Presenter 实现类
 */
public class PhoneBindPresenter extends ValueHolder<PhoneBindPresenter.PhoneBindCallback> {

    public PhoneBindPresenter(PhoneBindCallback value) {
        super(value);
    }

    /**
     * 发送手机验证码
     */
    public void sendSmsCode(String phoneNumber) {
        AccountApi.INSTANCE.requestVerifyCode(phoneNumber, new ApiCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                if (getValue() != null) {
                    getValue().onSmsSent();
                }
            }

            @Override
            public void onFailed(@NotNull SdkException e) {
                if (getValue() != null) {
                    getValue().onSmsFailed(e.getErrorMessage());
                }
            }
        });
    }

    /**
     * 绑定手机号
     */
    public void bindPhone(String phoneNumber, String smsCode, String password) {
        // Argument order: "6", phone number, SMS code, password, then an empty final string.
        AccountApi.INSTANCE.updateAccount("6", phoneNumber, smsCode, password, "", new ApiCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                if (getValue() != null) {
                    getValue().onBindSuccess();
                }
            }

            @Override
            public void onFailed(@NotNull SdkException e) {
                if (getValue() != null) {
                    getValue().onBindFailed(e.getErrorMessage());
                }
            }
        });
    }


    /**
     * onSmsSent and onSmsFailed answer sendSmsCode; onBindSuccess and onBindFailed answer
     * bindPhone; each failure carries only the exception's error message.
     */
    public interface PhoneBindCallback {

        void onSmsSent();

        void onSmsFailed(String errorMessage);

        void onBindSuccess();

        void onBindFailed(String errorMessage);
    }
}
