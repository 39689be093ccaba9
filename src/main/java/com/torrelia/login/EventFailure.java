/*
 * Immutable holder pairing an EventBus with a Throwable, an event object and one extra object; no
 * field is checked for null.
 */
package com.torrelia.login;

import org.greenrobot.eventbus.EventBus;

public final class EventFailure {
    public final EventBus bus;

    public final Throwable error;

    public final Object event;

    public final Object extra;

    public EventFailure(EventBus bus, Throwable error, Object event, Object extra) {
        this.bus = bus;
        this.error = error;
        this.event = event;
        this.extra = extra;
    }
}
