// Stand-in for the SolarEngine SDK (com.reyun.solar.engine): only the members this SDK calls; not the vendor's code.
package com.reyun.solar.engine;

import android.content.Context;

import com.reyun.solar.engine.infos.SEOrderEventModel;
import com.reyun.solar.engine.infos.SEPurchaseEventModel;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps what it is given instead of sending it: after initialize with a non-empty app key, each
 * purchase and order is recorded (name + values) in {@link #recordedEventsForTests()}.
 * initialize answers its callback with 0 for a non-empty key and 1 otherwise.
 */
public final class SolarEngineManager {
    private static final SolarEngineManager INSTANCE = new SolarEngineManager();
    private static final List<Map<String, Object>> RECORDED =
            Collections.synchronizedList(new ArrayList<>());

    private volatile boolean initialized;

    private SolarEngineManager() {
    }

    public static SolarEngineManager getInstance() {
        return INSTANCE;
    }

    /** Every event this SDK was given after init, oldest first: "event" = name, then its values. */
    public static List<Map<String, Object>> recordedEventsForTests() {
        return RECORDED;
    }

    /** Forgets the record and any init state, for a fresh start in the next test. */
    public static synchronized void resetForTests() {
        RECORDED.clear();
        INSTANCE.initialized = false;
    }

    public void preInit(Context context, String appKey) {
        // Nothing to prepare without a backend; initialize decides success.
    }

    public void initialize(Context context, String appKey, SolarEngineConfig config,
                           OnInitializationCallback callback) {
        initialized = appKey != null && !appKey.isEmpty();
        if (initialized) {
            Map<String, Object> e = entry("init");
            e.put("appKey", appKey);
            e.put("debugModel", config != null && config.debugModel);
            e.put("fbAppId", config == null ? null : config.fbAppId);
            RECORDED.add(e);
        }
        if (callback != null) callback.onInitializationCompleted(initialized ? 0 : 1);
    }

    public void trackPurchase(SEPurchaseEventModel m) {
        if (!initialized || m == null) return;
        Map<String, Object> e = entry("purchase");
        e.put("orderId", m.orderId);
        e.put("payAmount", m.payAmount);
        e.put("currencyType", m.currencyType);
        e.put("payType", m.payType);
        e.put("productId", m.productId);
        e.put("productName", m.productName);
        e.put("productNum", m.productNum);
        e.put("payStatus", m.payStatus);
        e.put("failReason", m.failReason);
        putAll(e, m.customProperties);
        RECORDED.add(e);
    }

    public void trackOrder(SEOrderEventModel m) {
        if (!initialized || m == null) return;
        Map<String, Object> e = entry("order");
        e.put("orderId", m.orderId);
        e.put("payAmount", m.payAmount);
        e.put("currencyType", m.currencyType);
        e.put("payType", m.payType);
        e.put("status", m.status);
        putAll(e, m.customProperties);
        RECORDED.add(e);
    }

    private static Map<String, Object> entry(String name) {
        Map<String, Object> e = new LinkedHashMap<>();
        e.put("event", name);
        return e;
    }

    private static void putAll(Map<String, Object> into, JSONObject json) {
        if (json == null) return;
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String k = keys.next();
            into.put(k, json.opt(k));
        }
    }
}
