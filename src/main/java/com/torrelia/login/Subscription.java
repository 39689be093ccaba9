/*
 * Pairs a subscriber instance with one of its subscriber methods; two pairs are equal when they
 * hold the very same subscriber object and equal methods. The volatile active flag starts true and
 * can be read across threads without locking.
 */
package com.torrelia.login;

final class Subscription {

    final Object subscriber;
    final SubscriberMethod subscriberMethod;
    volatile boolean active;

    Subscription(Object subscriber, SubscriberMethod subscriberMethod) {
        this.subscriber = subscriber;
        this.subscriberMethod = subscriberMethod;
        active = true;
    }

    public boolean equals(Object other) {
        if (other instanceof Subscription) {
            Subscription s = (Subscription) other;
            return subscriber == s.subscriber && subscriberMethod.equals(s.subscriberMethod);
        } else {
            return false;
        }
    }

    public int hashCode() {
        return subscriber.hashCode() + subscriberMethod.methodString.hashCode();
    }
}
