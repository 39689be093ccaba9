/*
 * Static pass-throughs to the ThinkingDataManager singleton in com.torrelia.login, so callers need
 * no instance. Every method forwards its arguments unchanged, and userSet is the only one whose
 * name differs from the method it calls (setUserProperties).
 */
package com.torrora.android.sdk;

import org.json.JSONObject;

public class ThinkingDataManager {

    public static void login(String loginId) {
        com.torrelia.login.ThinkingDataManager.INSTANCE.login(loginId);
    }

    public static void setSuperProperties(JSONObject superProperties) {
        com.torrelia.login.ThinkingDataManager.INSTANCE.setSuperProperties(superProperties);
    }

    public static void track(String eventName, JSONObject properties) {
        com.torrelia.login.ThinkingDataManager.INSTANCE.track(eventName,properties);
    }

    //用户属性
    public static void userSet(JSONObject properties) {
        com.torrelia.login.ThinkingDataManager.INSTANCE.setUserProperties(properties);
    }

    public static void enableAutoTrack(int autoTrackEventType) {
        com.torrelia.login.ThinkingDataManager.INSTANCE.enableAutoTrack(autoTrackEventType);
    }
}
