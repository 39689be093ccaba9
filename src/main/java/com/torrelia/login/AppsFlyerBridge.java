package com.torrelia.login;

import android.content.Context;

import com.appsflyer.AFAdRevenueData;
import com.appsflyer.AppsFlyerConsent;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.MediationNetwork;

import java.util.Map;

/**
 * Starts AppsFlyer with the dev key of the init response and hands it the game's conversion
 * listener, ad revenue and the player's DMA consent. Also known as AnalyticsTracker.
 */
public final class AppsFlyerBridge {
    public static final AppsFlyerBridge instance = new AppsFlyerBridge();

    private AppsFlyerConversionListener conversionListener;

    private AppsFlyerBridge() {
    }

    public static AppsFlyerBridge getInstance() {
        return instance;
    }

    public void init(Context context, String devKey, boolean debug) {
        Context app = context.getApplicationContext();
        AppsFlyerLib lib = AppsFlyerLib.getInstance();
        lib.setDebugLog(debug);
        // The game may set its listener before or after init; attribution goes to the one set then.
        lib.init(devKey, new AppsFlyerConversionListener() {
            @Override
            public void onConversionDataSuccess(Map<String, Object> conversionData) {
                if (conversionListener != null) conversionListener.onConversionDataSuccess(conversionData);
            }

            @Override
            public void onConversionDataFail(String error) {
                if (conversionListener != null) conversionListener.onConversionDataFail(error);
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> attributionData) {
                if (conversionListener != null) conversionListener.onAppOpenAttribution(attributionData);
            }

            @Override
            public void onAttributionFailure(String error) {
                if (conversionListener != null) conversionListener.onAttributionFailure(error);
            }
        }, app);
        lib.start(app);
    }

    public void initialize(Context context, String devKey, boolean debug) {
        init(context, devKey, debug);
    }

    public void setConversionListener(AppsFlyerConversionListener listener) {
        conversionListener = listener;
    }

    public void logAdRevenue(String monetizationNetwork, MediationNetwork mediationNetwork, String currency,
                             double revenue, Map<String, Object> additionalParameters) {
        AppsFlyerLib.getInstance().logAdRevenue(
                new AFAdRevenueData(monetizationNetwork, mediationNetwork, currency, revenue), additionalParameters);
    }

    /** The DMA choice: ad = ads personalization, user = use of the user's data. */
    public void setConsent(Context context, boolean ad, boolean user) {
        AppsFlyerLib.getInstance().setConsentData(AppsFlyerConsent.forGDPRUser(user, ad));
    }
}
