/*
 * Passes AppsFlyer conversion listeners and ad revenue events to AppsFlyerBridge. The string-based
 * logAdRevenue overload turns a network name and a JSON string into the enum and map that the
 * typed overload needs, then calls it. Any failure during that conversion is printed and the event
 * is dropped.
 */
package com.torrora.android.sdk;

import android.text.TextUtils;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.MediationNetwork;
import com.torrelia.login.AppsFlyerBridge;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class AppsFlyerManager{

    public static void setConversionListener(final AppsFlyerConversionListener listener){
        AppsFlyerBridge.getInstance().setConversionListener(listener);
    }

    public static void logAdRevenue(String conversionValue, MediationNetwork mediationNetwork, String currencyIso4217Code, double revenue, Map<String, Object> additionalParameters) {
        AppsFlyerBridge.getInstance().logAdRevenue(conversionValue, mediationNetwork, currencyIso4217Code, revenue, additionalParameters);
    }

    public static void logAdRevenue(String conversionValue, String mediationNetwork, String currencyIso4217Code, double revenue, String additionalParametersJson){

        try {
            // MediationNetwork.valueOf needs the exact enum constant name, case included. An
            // unknown name throws IllegalArgumentException and a null name throws
            // NullPointerException. Both are caught below, so no revenue is logged.
            logAdRevenue(conversionValue, MediationNetwork.valueOf(mediationNetwork), currencyIso4217Code, revenue, parseParams(additionalParametersJson));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Flattens only the top level: {"a":1,"b":{"c":2}} yields a→1 and b→a JSONObject, not a nested
     * map. Null, empty or malformed JSON all give an empty map, never null.
     */
    static Map<String, Object> parseParams(String paramsJson) {
        Map<String, Object> params = new HashMap<>();

        if (TextUtils.isEmpty(paramsJson)) {
            return params;
        }

        try {

            JSONObject jsonObject = new JSONObject(paramsJson);
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                params.put(key, jsonObject.get(key));
            }

            return params;

        } catch (Exception e) {

        }
        return params;
    }
}
