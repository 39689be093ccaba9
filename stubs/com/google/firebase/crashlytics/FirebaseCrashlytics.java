// Stand-in for Firebase Crashlytics (com.google.firebase.crashlytics): only the members this SDK calls; not the vendor's code.
package com.google.firebase.crashlytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Collects no crashes; records each setting it is given in {@link #recordedEventsForTests()}. */
public final class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();
    private static final List<Map<String, Object>> RECORDED =
            Collections.synchronizedList(new ArrayList<>());

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    /** Every call this SDK was given, oldest first: "event" = name, then its values. */
    public static List<Map<String, Object>> recordedEventsForTests() {
        return RECORDED;
    }

    /** Forgets the record and any init state, for a fresh start in the next test. */
    public static synchronized void resetForTests() {
        RECORDED.clear();
    }

    public void setCrashlyticsCollectionEnabled(boolean enabled) {
        Map<String, Object> e = new LinkedHashMap<>();
        e.put("event", "setCrashlyticsCollectionEnabled");
        e.put("enabled", enabled);
        RECORDED.add(e);
    }
}
