package com.torrora.android.sdk.listener;

/** The outcome of a share (e.g. a VK wall post). */
public interface ShareListener {
    void onSuccess();

    void onFailed(String msg);

    void onCancel();
}
