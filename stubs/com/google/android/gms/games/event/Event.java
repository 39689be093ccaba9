// Stand-in for Google Play Games v2 (com.google.android.gms.games): only the members this SDK calls; not the vendor's code.
package com.google.android.gms.games.event;

public final class Event {
    private final long value;

    public Event(long value) {
        this.value = value;
    }

    public long getValue() {
        return value;
    }
}
