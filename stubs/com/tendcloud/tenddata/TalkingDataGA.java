// Stand-in for the TalkingData Game Analytics SDK (com.tendcloud.tenddata): only the members this SDK calls; not the vendor's code.
package com.tendcloud.tenddata;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Keeps what it is given: a successful init (non-empty app id) is recorded in {@link #recordedEventsForTests()}. */
public final class TalkingDataGA {
    private static final List<Map<String, Object>> RECORDED =
            Collections.synchronizedList(new ArrayList<>());

    private TalkingDataGA() {
    }

    /** Every call this SDK was given, oldest first: "event" = name, then its values. */
    public static List<Map<String, Object>> recordedEventsForTests() {
        return RECORDED;
    }

    /** Forgets the record and any init state, for a fresh start in the next test. */
    public static synchronized void resetForTests() {
        RECORDED.clear();
    }

    public static void init(Context context, String appId, String channelId) {
        if (appId == null || appId.isEmpty()) return;
        Map<String, Object> e = new LinkedHashMap<>();
        e.put("event", "init");
        e.put("appId", appId);
        e.put("channel", channelId);
        RECORDED.add(e);
    }
}
