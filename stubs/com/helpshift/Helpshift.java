// Stand-in for the Helpshift SDK (com.helpshift): only the members this SDK calls; not the vendor's code.
package com.helpshift;

import android.app.Application;
import android.os.Build;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps what it is given instead of sending it: after install with a non-empty platform id and
 * domain, each call is recorded (name + values) in {@link #recordedEventsForTests()}. Calls
 * before that are dropped. install refuses Android versions below 5.0 (API 21).
 */
public final class Helpshift {
    private static final List<Map<String, Object>> RECORDED =
            Collections.synchronizedList(new ArrayList<>());
    private static volatile boolean installed;

    private Helpshift() {
    }

    /** Every call this SDK was given after install, oldest first: "event" = name, then its values. */
    public static List<Map<String, Object>> recordedEventsForTests() {
        return RECORDED;
    }

    /** Forgets the record and any init state, for a fresh start in the next test. */
    public static synchronized void resetForTests() {
        RECORDED.clear();
        installed = false;
    }

    public static void install(Application application, String platformId, String domain,
                               Map<String, Object> config) throws UnsupportedOSVersionException {
        if (Build.VERSION.SDK_INT < 21) {
            throw new UnsupportedOSVersionException("Android API " + Build.VERSION.SDK_INT + " is not supported");
        }
        if (platformId == null || platformId.isEmpty() || domain == null || domain.isEmpty()) {
            throw new IllegalArgumentException("platform id and domain are required");
        }
        installed = true;
        Map<String, Object> e = entry("install");
        e.put("platformId", platformId);
        e.put("domain", domain);
        if (config != null) e.putAll(config);
        RECORDED.add(e);
    }

    public static void registerPushToken(String token) {
        if (!installed) return;
        Map<String, Object> e = entry("registerPushToken");
        e.put("token", token);
        RECORDED.add(e);
    }

    public static void handlePush(Map<String, String> data) {
        if (!installed) return;
        Map<String, Object> e = entry("handlePush");
        if (data != null) e.putAll(data);
        RECORDED.add(e);
    }

    public static void login(Map<String, String> identity) {
        if (!installed) return;
        Map<String, Object> e = entry("login");
        if (identity != null) e.putAll(identity);
        RECORDED.add(e);
    }

    public static void logout() {
        if (installed) RECORDED.add(entry("logout"));
    }

    private static Map<String, Object> entry(String name) {
        Map<String, Object> e = new LinkedHashMap<>();
        e.put("event", name);
        return e;
    }
}
