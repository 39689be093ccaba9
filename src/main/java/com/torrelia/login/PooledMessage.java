/*
 * Message node holding a payload, its Subscription handler and a next link used by MessageQueue.
 * Nodes are reused through a static pool. obtain takes the last pooled node and resets it, or
 * creates a new one. recycle clears all three fields and returns the node to the pool while the
 * pool holds fewer than MAX_POOL_SIZE nodes.
 */
package com.torrelia.login;

import java.util.ArrayList;
import java.util.List;

final class PooledMessage {
    Object payload;
    Subscription handler;
    PooledMessage next;

    private PooledMessage(Object payload, Subscription handler) {
        this.payload = payload;
        this.handler = handler;
    }

    private static final List<PooledMessage> pool = new ArrayList<>();
    private static final int MAX_POOL_SIZE = 10000;

    static PooledMessage obtain(Subscription handler, Object payload) {
        synchronized (pool) {
            int poolSize = pool.size();
            if (poolSize > 0) {
                // Taking from the end of the ArrayList avoids shifting the remaining elements.
                PooledMessage message = pool.remove(poolSize - 1);
                message.payload = payload;
                message.handler = handler;
                message.next = null;
                return message;
            }
        }
        // Creating a new node happens outside the lock, only when the pool was empty.
        return new PooledMessage(payload, handler);
    }

    static void recycle(final PooledMessage message) {
        message.payload = null;
        message.handler = null;
        message.next = null;

        synchronized (pool) {
            // Only add to pool if the pool is not already at its maximum size.
            if (pool.size() < MAX_POOL_SIZE) {
                pool.add(message);
            }
        }
    }
}
