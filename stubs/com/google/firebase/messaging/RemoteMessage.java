// Stand-in for Firebase Cloud Messaging (com.google.firebase.messaging): only the members this SDK calls; not the vendor's code.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One push, read from a Bundle of strings: the keys "gcm.n.title" and "gcm.n.body" form the
 * notification (absent when neither is there); every other string entry is a data pair.
 */
public final class RemoteMessage {
    private final Map<String, String> data = new LinkedHashMap<>();
    private final Notification notification;

    public RemoteMessage(Bundle bundle) {
        String title = null;
        String body = null;
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                Object v = bundle.get(key);
                if (!(v instanceof String)) continue;
                if (key.equals("gcm.n.title")) title = (String) v;
                else if (key.equals("gcm.n.body")) body = (String) v;
                else data.put(key, (String) v);
            }
        }
        notification = (title == null && body == null) ? null : new Notification(title, body);
    }

    public Map<String, String> getData() {
        return Collections.unmodifiableMap(data);
    }

    public Notification getNotification() {
        return notification;
    }

    public static final class Notification {
        private final String title;
        private final String body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}
