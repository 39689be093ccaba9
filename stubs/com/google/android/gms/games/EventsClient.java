// Stand-in for Google Play Games v2 (com.google.android.gms.games): only the members this SDK calls; not the vendor's code.
package com.google.android.gms.games;

import com.google.android.gms.games.event.Event;
import com.google.android.gms.games.event.EventBuffer;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;

public class EventsClient {
    EventsClient() {
    }

    /** Every event incremented so far, with its count. */
    public Task<AnnotatedData<EventBuffer>> load(boolean forceReload) {
        if (PlayGamesStandIn.account() == null) return Tasks.forException(PlayGamesStandIn.signInRequired());
        // Lists only events incremented here, each with just its count; the real client returns
        // the game's defined events, with ids and names.
        List<Event> events = new ArrayList<>();
        synchronized (PlayGamesStandIn.eventCounts) {
            for (long count : PlayGamesStandIn.eventCounts.values()) {
                events.add(new Event(count));
            }
        }
        return Tasks.forResult(new AnnotatedData<>(new EventBuffer(events)));
    }

    public Task<AnnotatedData<EventBuffer>> loadByIds(boolean forceReload, String... eventIds) {
        if (PlayGamesStandIn.account() == null) return Tasks.forException(PlayGamesStandIn.signInRequired());
        List<Event> events = new ArrayList<>();
        for (String id : eventIds) {
            events.add(new Event(PlayGamesStandIn.eventCounts.getOrDefault(id, 0L)));
        }
        return Tasks.forResult(new AnnotatedData<>(new EventBuffer(events)));
    }

    public void increment(String eventId, int incrementAmount) {
        if (PlayGamesStandIn.account() == null) return;
        PlayGamesStandIn.eventCounts.merge(eventId, (long) incrementAmount, Long::sum);
    }
}
