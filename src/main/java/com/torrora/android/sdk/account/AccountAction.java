/*
 * Starts login and registration requests through AccountApi and reports each outcome to the
 * AccountCallback passed to the constructor, which the base class keeps and returns from
 * getView(). A result is dropped whenever getView() is null. Failures pass on the exception's
 * error message, and successes carry no data.
 */
package com.torrora.android.sdk.account;

import com.torrelia.login.AccountApi;
import com.torrelia.login.ApiCallback;
import com.torrelia.login.SdkException;

import org.json.JSONObject;

public class AccountAction extends BasePresenter{


    /**
     * The object given to the constructor must implement this interface, because every result is
     * cast to it before delivery.
     */
    public interface AccountCallback{
        void onRegisterSuccess();
        void onRegisterFailed(String errorMessage);
        void onLoginSuccess();
        void onLoginFailed(String errorMessage);
    }

    public AccountAction(AccountCallback callback) {
        super(callback);
    }

    public void login(String authToken) {
        AccountApi.INSTANCE.login(authToken, new ApiCallback() {
            @Override
            public void onSuccess(Object data) {
                // The payload must be a JSONObject for this cast, but none of its fields are read.
                handleLoginSuccess((JSONObject) data);
            }

            @Override
            public void onFailed(SdkException e) {

                if (getView()!=null){
                    ((AccountCallback)getView()).onLoginFailed(e.getErrorMessage());
                }
            }

            private void handleLoginSuccess(JSONObject data) {


                if (getView()!=null){
                    ((AccountCallback)getView()).onLoginSuccess();
                }

            }
        });

    }

    public void register(String openType, String userOpenId, String name, String accessToken, String appToken) {
        AccountApi.INSTANCE.register(openType, userOpenId, name, accessToken, appToken, new ApiCallback() {
            @Override
            public void onSuccess(Object data) {
                handleRegisterSuccess((JSONObject) data);
            }

            @Override
            public void onFailed(SdkException e) {
                // Only the error message text is passed on; the exception itself is not.
                if (getView()!=null){
                    ((AccountCallback)getView()).onRegisterFailed(e.getErrorMessage());
                }
            }

            private void handleRegisterSuccess(JSONObject data) {

                if (getView()!=null){
                    ((AccountCallback)getView()).onRegisterSuccess();
                }

            }


        });
    }
}
