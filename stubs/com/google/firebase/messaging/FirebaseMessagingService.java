// Stand-in for Firebase Cloud Messaging (com.google.firebase.messaging): only the members this SDK calls; not the vendor's code.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Base of the app's push service. Nothing delivers pushes here: tests create the service
 * (e.g. Robolectric.buildService) and call onMessageReceived / onNewToken themselves.
 */
public class FirebaseMessagingService extends Service {
    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
