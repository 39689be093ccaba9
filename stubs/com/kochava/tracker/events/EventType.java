// Stand-in for the Kochava tracker SDK (com.kochava.tracker): only the members this SDK calls; not the vendor's code.
package com.kochava.tracker.events;

/** The standard event types the SDK sends. */
public enum EventType implements EventTypeApi {
    PURCHASE, REGISTRATION_COMPLETE
}
