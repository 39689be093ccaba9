package com.torrora.android.sdk.listener;

/** Told when the pre-registration reward of the logged-in user has been granted. */
public interface GooglePreRegisterListener {
    void onCheckSuccess();
}
