package com.torrora.android.sdk.account;

/**
 * Order callback interface.
 */
public interface OrderCallback {
    /**
     * The reset password screen reports through this: send a code to the e-mail, reset the
     * password with the code, or cancel.
     */
    void onOrderStatus(String email, int codeType);

    void onOrderFinished(String email, String code, String password);


    void onCancelled();
}
