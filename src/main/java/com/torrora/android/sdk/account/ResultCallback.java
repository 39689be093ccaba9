package com.torrora.android.sdk.account;

/**
 * This callback pairs an e-mail code check with sending a code to the e-mail.
 */
public interface ResultCallback {
    void onResult(String email,String code, String password);

    void onOrderStatus(String email,int codeType);
}
