// Stand-in for the Kochava tracker SDK (com.kochava.tracker): only the members this SDK calls; not the vendor's code.
package com.kochava.tracker.events;

/** Sends events given only by name (and an optional string of data). */
public final class Events {
    private static final Events INSTANCE = new Events();

    private Events() {
    }

    public static Events getInstance() {
        return INSTANCE;
    }

    public void send(String eventName) {
        Event.buildWithEventName(eventName).send();
    }

    public void sendWithString(String eventName, String data) {
        Event.buildWithEventName(eventName).setCustomStringValue("data", data).send();
    }
}
