/*
 * Delivers events on the bus's executor, away from the posting thread. Each enqueue stores one
 * pending post and schedules this runnable once. Each run then polls exactly one post and invokes
 * its subscriber.
 */
package com.account.trash;

/**
 * Posts events in background.
 *
 */
class AsyncPoster implements Runnable, Poster {

    private final EventBus eventBus;
    private final PendingPostQueue queue;

    AsyncPoster(EventBus eventBus) {
        this.eventBus = eventBus;
        queue = new PendingPostQueue();
    }

    @Override
    public void enqueue(Subscription subscription, Object event) {
        PendingPost pendingPost = PendingPost.obtain(subscription, event);
        queue.enqueue(pendingPost);
        eventBus.getExecutorService().execute(this);
    }

    @Override
    public void run() {
        PendingPost pendingPost = queue.poll();
        if (pendingPost == null) {
            // Every execute call is paired with exactly one enqueued post, so an empty queue here
            // breaks that pairing and fails loudly rather than returning quietly.
            throw new IllegalStateException("No pending post available");
        }
        eventBus.invokeSubscriber(pendingPost);
    }

}
