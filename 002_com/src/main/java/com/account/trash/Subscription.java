/*
 * Pairs a subscriber object with one of its subscriber methods, comparing subscribers by identity
 * and methods by equals.
 */
package com.account.trash;

final class Subscription {
    final Object subscriber;
    final SubscriberMethod subscriberMethod;
    /**
     * Starts true on construction; volatile so a change made on one thread is seen by threads that
     * read it later.
     */
    volatile boolean active;

    Subscription(Object subscriber, SubscriberMethod subscriberMethod) {
        this.subscriber = subscriber;
        this.subscriberMethod = subscriberMethod;
        active = true;
    }

    @Override
    public boolean equals(Object other) {
        if (other instanceof Subscription) {
            Subscription otherSubscription = (Subscription) other;
            return subscriber == otherSubscription.subscriber
                    && subscriberMethod.equals(otherSubscription.subscriberMethod);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Hashes the subscriber plus only the event type, so two equal subscriptions (same
        // subscriber object, equal methods) hash alike as long as equal methods share an event
        // type.
        return subscriber.hashCode() + subscriberMethod.eventType.hashCode();
    }
}
