// Stand-in for the AIHelp SDK (net.aihelp): only the members this SDK calls; not the vendor's code.
package net.aihelp.init;

import android.content.Context;

import net.aihelp.ui.listener.OnAIHelpInitializedCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * init succeeds when app key, domain and app id are all non-empty, and fails otherwise. The
 * result goes to the initialized callback, whether that is set before or after init. A
 * successful init is recorded (name + values) in {@link #recordedEventsForTests()}.
 */
public final class AIHelpSupport {
    private static final List<Map<String, Object>> RECORDED =
            Collections.synchronizedList(new ArrayList<>());
    private static OnAIHelpInitializedCallback callback;
    private static Boolean result;
    private static String message;

    private AIHelpSupport() {
    }

    /** Every call this SDK was given, oldest first: "event" = name, then its values. */
    public static List<Map<String, Object>> recordedEventsForTests() {
        return RECORDED;
    }

    /** Forgets the record and any init state, for a fresh start in the next test. */
    public static synchronized void resetForTests() {
        RECORDED.clear();
        callback = null;
        result = null;
        message = null;
    }

    public static void init(Context context, String appKey, String domain, String appId) {
        OnAIHelpInitializedCallback cb;
        synchronized (AIHelpSupport.class) {
            boolean ok = notEmpty(appKey) && notEmpty(domain) && notEmpty(appId);
            result = ok;
            message = ok ? "init success" : "appKey, domain and appId are required";
            if (ok) {
                Map<String, Object> e = new LinkedHashMap<>();
                e.put("event", "init");
                e.put("appKey", appKey);
                e.put("domain", domain);
                e.put("appId", appId);
                RECORDED.add(e);
            }
            cb = callback;
        }
        if (cb != null) cb.onAIHelpInitialized(result, message);
    }

    public static void setOnAIHelpInitializedCallback(OnAIHelpInitializedCallback cb) {
        Boolean r;
        synchronized (AIHelpSupport.class) {
            callback = cb;
            r = result;
        }
        if (cb != null && r != null) cb.onAIHelpInitialized(r, message);
    }

    private static boolean notEmpty(String s) {
        return s != null && !s.isEmpty();
    }
}
