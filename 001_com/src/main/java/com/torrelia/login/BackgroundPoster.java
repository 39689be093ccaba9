/*
 * Hands each posted event to the bus's executor so it is delivered off the posting thread. enqueue
 * wraps the subscription and event in a pooled message, queues it, then submits this runnable once
 * per message, so each run call takes one queued message and dispatches it through the bus.
 */
package com.torrelia.login;

class BackgroundPoster implements Runnable, Poster {
    private final MessageQueue queue;
    private final EventBus dispatcher;

    BackgroundPoster(EventBus eventBus) {
        this.dispatcher = eventBus;
        this.queue = new MessageQueue();
    }

    public void enqueue(Subscription subscription, Object event) {
        PooledMessage pooledMessage = PooledMessage.obtain(subscription, event);
        queue.enqueue(pooledMessage);
        dispatcher.getExecutorService().execute(this);
    }

    public void run() {
        PooledMessage dequeued;
        if ((dequeued = queue.dequeue()) != null) {
            dispatcher.dispatch(dequeued);
        } else {
            throw new IllegalStateException("No pending post available");
        }
    }
}
