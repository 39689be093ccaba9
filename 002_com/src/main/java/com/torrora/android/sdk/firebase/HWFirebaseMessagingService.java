/*
 * Receives Firebase Cloud Messaging pushes and token refreshes and forwards them. A notification
 * message goes to the Helpshift handler or to the delegate held by PushRouter, depending on its
 * "origin" data entry. A new token is stored in HWFirebaseManager and then passed on to the same
 * delegate.
 */
package com.torrora.android.sdk.firebase;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.account.trash.PushRouter;
import com.account.trash.HelpshiftPushHandler;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class HWFirebaseMessagingService extends FirebaseMessagingService {
    private final static String TAG = "GSFirebaseMsgService";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.i(TAG, "onMessageReceived");
        // Messages without a notification payload, such as data-only pushes, end here and reach
        // neither handler.
        if (null == remoteMessage.getNotification()) {
            return;
        }
        Log.i(TAG, "remoteMessage Title:" + remoteMessage.getNotification().getTitle());
        Log.i(TAG, "remoteMessage messageBody:" + remoteMessage.getNotification().getBody());
        Map<String, String> data = remoteMessage.getData();
        String origin = data.get("origin");
        Log.i(TAG, "remoteMessage origin:" + data.get("origin"));
        // Only an exact, case-sensitive "helpshift" origin goes to HelpshiftPushHandler; a missing
        // or different origin goes to the delegate.
        if (origin != null && origin.equals("helpshift")) {
            HelpshiftPushHandler.INSTANCE.handlePush(data);
        } else {
            PushRouter.INSTANCE.getDelegate().onMessageReceived(remoteMessage);
        }
    }

    @Override
    public void onNewToken(@NotNull String token) {
        Log.i(TAG, "Refreshed token: " + token);
        // The token is set on the manager before its onNewToken runs, and the delegate is told
        // last.
        HWFirebaseManager.getInstance(getApplicationContext()).setToken(token);
        HWFirebaseManager.getInstance(getApplicationContext()).onNewToken();
        PushRouter.INSTANCE.getDelegate().onNewToken(token);
    }

}
