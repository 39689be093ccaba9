// Stand-in for the Kochava tracker SDK (com.kochava.tracker): only the members this SDK calls; not the vendor's code.
package com.kochava.tracker.events;

import com.kochava.tracker.Tracker;

import java.util.LinkedHashMap;
import java.util.Map;

/** One event being built; send() hands it to the tracker, which records it once started. */
public final class Event {
    private final Map<String, Object> values = new LinkedHashMap<>();

    private Event(String eventName) {
        values.put("event", eventName);
    }

    public static Event buildWithEventType(EventTypeApi type) {
        return new Event(String.valueOf(type));
    }

    public static Event buildWithEventName(String eventName) {
        return new Event(eventName);
    }

    public Event setName(String name) {
        values.put("name", name);
        return this;
    }

    public Event setCustomStringValue(String key, String value) {
        values.put(key, value);
        return this;
    }

    public Event setCustomBoolValue(String key, boolean value) {
        values.put(key, value);
        return this;
    }

    public Event setCustomNumberValue(String key, double value) {
        values.put(key, value);
        return this;
    }

    public Event setPrice(double price) {
        values.put("price", price);
        return this;
    }

    public Event setCurrency(String currency) {
        values.put("currency", currency);
        return this;
    }

    public Event setGooglePlayReceipt(String receiptData, String receiptSignature) {
        values.put("receiptData", receiptData);
        values.put("receiptSignature", receiptSignature);
        return this;
    }

    public void send() {
        Tracker.getInstance().accept(new LinkedHashMap<>(values));
    }
}
