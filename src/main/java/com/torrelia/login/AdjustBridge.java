/*
 * Eagerly created singleton. init chooses the sandbox environment when debug is true and
 * production otherwise, then starts Adjust with the application context and app token.
 */
package com.torrelia.login;

import android.content.Context;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.torrora.android.sdk.AdjustManager;

/** Starts Adjust with the app token of the init response, then tells the game (AdjustManager). */
public final class AdjustBridge {
    private static final AdjustBridge INSTANCE = new AdjustBridge();

    private AdjustBridge() {
    }

    public static AdjustBridge getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appToken, boolean debug) {
        String environment = debug ? AdjustConfig.ENVIRONMENT_SANDBOX : AdjustConfig.ENVIRONMENT_PRODUCTION;
        Adjust.onCreate(new AdjustConfig(context.getApplicationContext(), appToken, environment));
        AdjustManager.InitCallback callback = AdjustManager.getInitCallback();
        // After starting Adjust, it notifies the AdjustManager init callback only if one is
        // registered.
        if (callback != null) {
            callback.onInitFinish();
        }
    }
}
