// Stand-in for the Kochava tracker SDK (com.kochava.tracker): only the members this SDK calls; not the vendor's code.
package com.kochava.tracker.events;

/** A standard event type; its name is its toString(). */
public interface EventTypeApi {
}
