package com.torrora.android.sdk.firebase;

import com.google.firebase.messaging.RemoteMessage;

/** The game's push callback: the messaging token and the messages that are not the SDK's own. */
public interface HWFirebaseCallback {
    void onGetToken(boolean success, String token);
    void onNewToken(String token);
    void onMessageReceived(RemoteMessage message);
}
