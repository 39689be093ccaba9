/*
 * Runs the SDK's start-up sequence for an Application: six initialisation calls, then a parameter
 * map handed to the default login handler. It runs either when this class is used as the app's
 * Application, whose onCreate calls the static method, or when another Application calls the
 * static onCreate itself.
 */
package com.torrora.android.sdk;

import android.app.Application;
import android.content.Context;

import com.torrora.android.sdk.thirdlogin.VKLoginHelper;
import com.torrelia.login.AppInitializer;
import com.torrelia.login.DataTowerTracker;
import com.torrelia.login.DefaultLoginHandler;
import com.torrelia.login.HelpshiftHelper;
import com.torrelia.login.KakaoLoginManager;
import com.torrelia.login.SolarEngineTracker;

import java.util.HashMap;

public class QuickSdkApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    public static void onCreate(Application app) {

        // Every initialiser receives the Application, not an Activity. They run in this order
        // before the login handler is told anything.
        AppInitializer.INSTANCE.init(app);
        HelpshiftHelper.INSTANCE.install(app);
        KakaoLoginManager.INSTANCE.init(app);
        DataTowerTracker.INSTANCE.initSdk(app);
        SolarEngineTracker.INSTANCE.init(app);
        VKLoginHelper.init(app);

        // The handler receives the Application under the key "app_onCreate", in a new map on each
        // call.
        HashMap<String, Object> params = new HashMap<>();
        params.put("app_onCreate", app);
        DefaultLoginHandler.INSTANCE
                .onParamsReceived(params);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // 请在Application的onCreate方法中调用此方法
        QuickSdkApplication.onCreate(this);
    }
}
