/*
 * Receives Firebase Cloud Messaging events and dispatches them. Notification messages go to the
 * Helpshift helper or to the registered Firebase callback, depending on the "origin" data key.
 * Refreshed tokens are stored in the Firebase manager, then forwarded to the same callback.
 */
package com.torrora.android.sdk.firebase;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.torrelia.login.CallbackRegistry;
import com.torrelia.login.HelpshiftHelper;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class HWFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "GSFirebaseMsgService";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.i(TAG, "onMessageReceived");
        // Messages without a notification payload, such as data-only messages, are dropped after
        // the entry log.
        if (remoteMessage.getNotification() != null){
            Log.i(TAG, "remoteMessage Title:" + remoteMessage.getNotification().getTitle());
            Log.i(TAG, "remoteMessage messageBody:" + remoteMessage.getNotification().getBody());

            Map<String, String> data = remoteMessage.getData();
            // Null when the data map has no "origin" key, which sends the message to the callback
            // branch.
            String origin = data.get("origin");
            Log.i(TAG, "remoteMessage origin:" + data.get("origin"));

            // Helpshift pushes are handled separately; all others go to the registered callback
            if (origin != null && origin.equals("helpshift")) {
                HelpshiftHelper.INSTANCE.handlePush(data);
            } else {
                CallbackRegistry.INSTANCE.getFirebaseCallback().onMessageReceived(remoteMessage);
            }
        }
    }

    @Override
    public void onNewToken(@NotNull String token) {
        Log.i(TAG, "Refreshed token: " + token);
        // The token is stored on the manager before its onNewToken runs, and the callback is told
        // last.
        HWFirebaseManager.getInstance(getApplicationContext()).setToken(token);
        HWFirebaseManager.getInstance(getApplicationContext()).onNewToken();
        CallbackRegistry.INSTANCE.getFirebaseCallback().onNewToken(token);
    }
}
