/*
 * Forwards an AppsFlyer conversion listener to the shared AnalyticsTracker instance through one
 * static entry point.
 */
package com.torrora.android.sdk;

import com.appsflyer.AppsFlyerConversionListener;
import com.torrora.android.sdk.account.AnalyticsTracker;

public class AppsFlyerManager {

    public static void setConversionListener(AppsFlyerConversionListener listener){
        AnalyticsTracker.getInstance().setConversionListener(listener);
    }
}
