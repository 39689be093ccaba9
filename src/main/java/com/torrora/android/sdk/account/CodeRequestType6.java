/*
 * Requests verification codes from AccountApi and reports each outcome to a VerifyCodeListener
 * through the view held by BasePresenter. Each method sends one asynchronous request. Its callback
 * calls getView() when it fires, so a result that arrives while getView() returns null is dropped.
 * sendCode reports success as onVerified and failure as onCodeSendError, while sendCodeWithArgs
 * reports success as onCodeSent and failure as onVerifyError.
 */
package com.torrora.android.sdk.account;

import com.torrelia.login.AccountApi;
import com.torrelia.login.ApiCallback;
import com.torrelia.login.SdkException;

import org.json.JSONObject;

/**
 *
 * verification code requestor
 */
public class CodeRequestType6 extends BasePresenter{

    public CodeRequestType6(VerifyCodeListener listener) {
        super(listener);
    }

    public void sendCode(String authToken) {
        AccountApi.INSTANCE.requestCode(authToken ,new ApiCallback() {
                @Override
                public void onSuccess(Object result) {
                    // The response body is never read, but the cast still throws
                    // ClassCastException if the result is not a JSONObject.
                    handleSuccess((JSONObject) result);
                }

                @Override
                public void onFailed(SdkException exception) {
                    // The cast requires the view to implement VerifyCodeListener; any other view
                    // type throws ClassCastException.
                    if (getView() != null) {
                        ((VerifyCodeListener) getView()).onCodeSendError(exception.getErrorMessage());
                    }
                }

                public void handleSuccess(JSONObject json) {
                    if (getView() != null) {
                        ((VerifyCodeListener) getView()).onVerified();
                    }
                }
            });
    }

    public void sendCodeWithArgs(String userOpenId ,String name,String accessToken) {
        // Passes the fixed type "6" first and an empty string as the fifth argument, in the order
        // the SDK method takes them.
        AccountApi.INSTANCE.requestCodeWithArgs("6", userOpenId, name, accessToken, "",new ApiCallback() {
            @Override
            public void onSuccess(Object result) {
                handleSuccess((JSONObject) result);
            }

            @Override
            public void onFailed(SdkException exception) {
                if (getView() != null) {
                    ((VerifyCodeListener) getView()).onVerifyError(exception.getErrorMessage());
                }
            }

            public void handleSuccess(JSONObject json) {
                if (getView() != null) {
                    ((VerifyCodeListener) getView()).onCodeSent();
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
