/*
 * Immutable pairing of an EventBus with an event object; neither is null-checked.
 */
package com.torrelia.login;

import org.greenrobot.eventbus.EventBus;

public final class EventPost {
    public final EventBus bus;

    public final Object event;

    public EventPost(EventBus bus, Object event) {
        this.bus = bus;
        this.event = event;
    }
}
