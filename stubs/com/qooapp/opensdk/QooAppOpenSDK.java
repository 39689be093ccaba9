// Stand-in for the QooApp open SDK (com.qooapp.opensdk): only the members this SDK calls; not the vendor's code.
package com.qooapp.opensdk;

import android.app.Activity;

import com.qooapp.opensdk.common.QooAppCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every call answers at once, on the calling thread. login signs in the identity of the system
 * property {@code standin.qooapp.account} ({@code id|name|token}) and answers
 * {@code {"data":{"user_id","name","token"}}}; unset, it answers onError("cancel") (the SDK has no
 * separate cancel callback). login and logout fail before initialize; logout forgets the user.
 */
public final class QooAppOpenSDK {
    private static final QooAppOpenSDK INSTANCE = new QooAppOpenSDK();
    private static boolean initialized;
    private JSONObject user;

    private QooAppOpenSDK() {
    }

    public static void initialize(QooAppCallback callback, Activity activity) {
        initialized = true;
        callback.onSuccess("{\"code\":0}");
    }

    public static QooAppOpenSDK getInstance() {
        return INSTANCE;
    }

    public void login(QooAppCallback callback, Activity activity) {
        if (!initialized) {
            callback.onError("QooAppOpenSDK.initialize was not called");
            return;
        }
        String value = System.getProperty("standin.qooapp.account", "");
        if (value.isEmpty()) {
            callback.onError("cancel");
            return;
        }
        String[] p = value.split("\\|", -1);
        try {
            user = new JSONObject()
                    .put("user_id", p[0])
                    .put("name", p.length > 1 ? p[1] : "")
                    .put("token", p.length > 2 ? p[2] : "");
            callback.onSuccess(new JSONObject().put("data", user).toString());
        } catch (JSONException e) {
            callback.onError(e.getMessage());
        }
    }

    public void logout(QooAppCallback callback, Activity activity) {
        if (!initialized) {
            callback.onError("QooAppOpenSDK.initialize was not called");
            return;
        }
        user = null;
        callback.onSuccess("{\"code\":0}");
    }
}
