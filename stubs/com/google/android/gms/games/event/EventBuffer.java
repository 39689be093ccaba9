// Stand-in for Google Play Games v2 (com.google.android.gms.games): only the members this SDK calls; not the vendor's code.
package com.google.android.gms.games.event;

import java.util.ArrayList;
import java.util.List;

public final class EventBuffer {
    private final List<Event> events;

    public EventBuffer(List<Event> events) {
        this.events = new ArrayList<>(events);
    }

    public Event get(int position) {
        return events.get(position);
    }
}
