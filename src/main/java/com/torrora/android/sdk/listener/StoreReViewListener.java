package com.torrora.android.sdk.listener;

/** Result of a store review request: 0 "success", or -1 and the error. */
public interface StoreReViewListener {
    void onResult(int code, String msg);
}
