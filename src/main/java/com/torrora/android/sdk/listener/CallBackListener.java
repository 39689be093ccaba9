package com.torrora.android.sdk.listener;

/** A plain completion callback (e.g. the in-app review flow has finished). */
public interface CallBackListener {
    void onFinish();
}
