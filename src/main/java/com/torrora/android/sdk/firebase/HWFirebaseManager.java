package com.torrora.android.sdk.firebase;

import android.content.Context;
import android.text.TextUtils;

import com.torrelia.login.CallbackRegistry;
import com.torrelia.login.HelpshiftHelper;
import com.torrora.android.sdk.SingularManager;

/**
 * Keeps the messaging token of this install and hands a new one to Helpshift, Singular and the
 * game's {@link HWFirebaseCallback#onGetToken}.
 */
public class HWFirebaseManager {
    private static HWFirebaseManager instance;
    private String token;

    public static synchronized HWFirebaseManager getInstance(Context context) {
        if (instance == null) {
            instance = new HWFirebaseManager();
        }
        return instance;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /** The kept token has changed: pass it on. */
    public void onNewToken() {
        boolean ok = !TextUtils.isEmpty(token);
        if (ok) {
            HelpshiftHelper.INSTANCE.registerPushToken(token);
            SingularManager.setFCMDeviceToken(token);
        }
        CallbackRegistry.INSTANCE.getFirebaseCallback().onGetToken(ok, token);
    }
}
