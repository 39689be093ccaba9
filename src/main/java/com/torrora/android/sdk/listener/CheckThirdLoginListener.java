package com.torrora.android.sdk.listener;

/** Result of checking whether a third-party account is the one bound to the logged-in user. */
public interface CheckThirdLoginListener {
    void onSameAccount();
    void onAnotherAccount();
    void onError(String msg);
    void onCancel();
}
