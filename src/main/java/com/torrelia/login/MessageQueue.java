/*
 * Thread-safe FIFO of PooledMessage nodes chained through their next field, with every method
 * synchronized on the queue. enqueue appends at the tail and wakes all waiting threads. dequeue
 * takes from the head without blocking. dequeueWithTimeout waits at most once when the queue is
 * empty.
 */
package com.torrelia.login;

final class MessageQueue {
    private PooledMessage head;
    private PooledMessage tail;

    synchronized void enqueue(PooledMessage message) {
        if (message == null) {
            throw new NullPointerException("null cannot be enqueued");
        }
        if (tail != null) {
            tail.next = message;
            tail = message;
        } else if (head == null) {
            tail = message; // head = tail = message
            head = message;
        } else {
            // The queue is empty only when head and tail are both null, so a head without a tail
            // is rejected as an inconsistent state.
            throw new IllegalStateException("Head present, but no tail");
        }
        notifyAll();
    }

    synchronized PooledMessage dequeue() {
        PooledMessage message = head;
        if (message != null) {
            head = message.next;
            // Clearing tail when the last node leaves stops enqueue from linking new messages onto
            // a node that is already removed.
            if (head == null) {
                tail = null;
            }
        }
        return message;
    }

    synchronized PooledMessage dequeueWithTimeout(int timeout) {
        try {
            if (head == null) {
                // Only one wait happens here. A notify, a spurious wakeup or a timeout all fall
                // through to dequeue, which may still return null. A timeout of 0 waits without
                // limit.
                wait(timeout);
            }
            return dequeue();
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
