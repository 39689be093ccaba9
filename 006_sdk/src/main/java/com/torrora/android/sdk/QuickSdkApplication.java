/*
 * Application subclass whose startup initialises the VK login helper.
 */
package com.torrora.android.sdk;

import android.app.Application;
import android.content.Context;

import com.torrora.android.sdk.thirdlogin.VKLoginHelper;

public class QuickSdkApplication extends Application {

    /**
     * Static so another Application subclass can run the same VK setup from its own onCreate.
     */
    public static void onCreate(Application application) {
        VKLoginHelper.initSdk(application);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        QuickSdkApplication.onCreate(this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }
}
