// Stand-in for the Kochava tracker SDK (com.kochava.tracker): only the members this SDK calls; not the vendor's code.
package com.kochava.tracker;

import android.content.Context;

import com.kochava.tracker.log.LogLevel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps what it is given instead of sending it: once started with a non-empty app GUID, each
 * event and identity link is recorded (name + values) in {@link #recordedEventsForTests()}.
 * Before that, or after a start with an empty GUID, they are dropped.
 */
public final class Tracker {
    private static final Tracker INSTANCE = new Tracker();
    private static final List<Map<String, Object>> RECORDED =
            Collections.synchronizedList(new ArrayList<>());

    private volatile boolean started;
    private LogLevel logLevel = LogLevel.INFO;

    private Tracker() {
    }

    public static Tracker getInstance() {
        return INSTANCE;
    }

    /** Every event this SDK was given after start, oldest first: "event" = name, then its values. */
    public static List<Map<String, Object>> recordedEventsForTests() {
        return RECORDED;
    }

    /** Forgets the record and any init state, for a fresh start in the next test. */
    public static synchronized void resetForTests() {
        RECORDED.clear();
        INSTANCE.started = false;
        INSTANCE.logLevel = LogLevel.INFO;
    }

    public void setLogLevel(LogLevel level) {
        logLevel = level;
    }

    public void startWithAppGuid(Context context, String appGuid) {
        started = appGuid != null && !appGuid.isEmpty();
        if (started) {
            Map<String, Object> e = new LinkedHashMap<>();
            e.put("event", "start");
            e.put("appGuid", appGuid);
            e.put("logLevel", logLevel);
            RECORDED.add(e);
        }
    }

    public void registerIdentityLink(String name, String identifier) {
        Map<String, Object> e = new LinkedHashMap<>();
        e.put("event", "identityLink");
        e.put(name, identifier);
        accept(e);
    }

    /** Where built events arrive; dropped unless the tracker has started. */
    public void accept(Map<String, Object> event) {
        if (started) RECORDED.add(event);
    }
}
