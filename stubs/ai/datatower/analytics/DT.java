// Stand-in for the DataTower SDK (ai.datatower): only the members this SDK calls; not the vendor's code.
package ai.datatower.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps what it is given instead of uploading it: after initSDK with a non-empty app id and
 * server URL, each report is recorded (name + values) in {@link #recordedEventsForTests()}.
 */
public final class DT {
    private static final List<Map<String, Object>> RECORDED =
            Collections.synchronizedList(new ArrayList<>());
    private static volatile boolean initialized;

    private DT() {
    }

    /** Every report this SDK was given after init, oldest first: "event" = name, then its values. */
    public static List<Map<String, Object>> recordedEventsForTests() {
        return RECORDED;
    }

    /** Forgets the record and any init state, for a fresh start in the next test. */
    public static synchronized void resetForTests() {
        RECORDED.clear();
        initialized = false;
    }

    public static void initSDK(Context context, String appId, String serverUrl, String channel,
                               boolean isDebug, int logLevel, boolean manualEnableUpload) {
        initialized = appId != null && !appId.isEmpty() && serverUrl != null && !serverUrl.isEmpty();
        if (!initialized) return;
        Map<String, Object> e = new LinkedHashMap<>();
        e.put("event", "init");
        e.put("appId", appId);
        e.put("serverUrl", serverUrl);
        e.put("channel", channel);
        e.put("debug", isDebug);
        RECORDED.add(e);
    }

    /** Where the SDK's report classes hand their events; dropped before a successful init. */
    public static void accept(Map<String, Object> event) {
        if (initialized) RECORDED.add(event);
    }
}
