package com.torrora.android.sdk.listener;

/** Told when binding an account (e.g. an email) fails, with the server's code and message. */
public interface BindFailedListener {
    void onFailed(int code, String msg);
}
