package com.torrora.android.sdk.account;

import org.json.JSONObject;

/**
 *
 * verification code requestor
 */
public class CodeRequestType6 extends BasePresenter{

    public CodeRequestType6(VerifyCodeListener listener) {
        super(listener);
    }

    public void sendCode(String mobile) {
        // Success reports onVerified and failure reports onCodeSendError. sendCodeWithArgs maps
        // its outcomes to onCodeSent and onVerifyError.
        ApiClient.instance.requestCode(mobile ,new ApiCallback() {
                @Override
                public void onSuccess(Object result) {
                    // The result is cast to JSONObject, so any other type throws inside the
                    // callback.
                    handleSuccess((JSONObject) result);
                }

                @Override
                public void onFailed(ApiError exception) {
                    // The listener may be null, so it is checked before each call. It must be a
                    // VerifyCodeListener, or the cast throws.
                    if (getListener() != null) {
                        ((VerifyCodeListener) getListener()).onCodeSendError(exception.getErrorMessage());
                    }
                }

                public void handleSuccess(JSONObject json) {
                    if (getListener() != null) {
                        ((VerifyCodeListener) getListener()).onVerified();
                    }
                }
            });
    }

    public void sendCodeWithArgs(String emailOrMobile ,String baseUrl,String countryCode) {
        // Type "6" is fixed for this class. CodeRequestType8 differs only in passing "8".
        ApiClient.instance.requestCodeWithArgs("6", emailOrMobile, baseUrl, countryCode, "",new ApiCallback() {
            @Override
            public void onSuccess(Object result) {
                handleSuccess((JSONObject) result);
            }

            @Override
            public void onFailed(ApiError exception) {
                if (getListener() != null) {
                    ((VerifyCodeListener) getListener()).onVerifyError(exception.getErrorMessage());
                }
            }

            public void handleSuccess(JSONObject json) {
                if (getListener() != null) {
                    ((VerifyCodeListener) getListener()).onCodeSent();
                }
            }
        });
    }

    public interface VerifyCodeListener {
        void onCodeSent();
        void onVerifyError(String errorMessage);
        void onVerified();
        void onCodeSendError(String errorMessage);
    }
}
