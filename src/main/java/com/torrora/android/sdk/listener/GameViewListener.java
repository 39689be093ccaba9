package com.torrora.android.sdk.listener;

/** A call from the page of the overlay web view: {action, data} as the page sent them. */
public interface GameViewListener {
    void onCall(String action, String data);
}
