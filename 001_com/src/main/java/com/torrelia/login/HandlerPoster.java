/*
 * Delivers posted events on the thread of a given looper through a Handler. enqueue queues a
 * pooled message and, when no drain is pending, sends one handler message; handleMessage then
 * dispatches queued messages until the queue is empty or the time slice runs out. The
 * handlerActive flag, guarded by this object's lock, stops enqueue from sending a new handler
 * message while a drain is pending.
 */
package com.torrelia.login;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

public class HandlerPoster extends Handler implements Poster {
    private final MessageQueue queue;
    private final int timeSliceMillis;
    private final EventBus dispatcher;
    private boolean handlerActive;

    protected HandlerPoster(EventBus eventBus, Looper looper, int timeSliceMillis) {
        super(looper);
        this.dispatcher = eventBus;
        this.timeSliceMillis = timeSliceMillis;
        this.queue = new MessageQueue();
    }

    public void enqueue(Subscription subscription, Object event) {
        PooledMessage pooledMessage = PooledMessage.obtain(subscription, event);
        synchronized (this) {
            this.queue.enqueue(pooledMessage);
            if (!this.handlerActive) {
                this.handlerActive = true;
                if (!sendMessage(obtainMessage())) {
                    throw new SdkRuntimeException("Could not send handler message");
                }
            }
        }
    }

    public void handleMessage(Message msg) {
        try {
            long started = SystemClock.uptimeMillis();
            while (true) {
                PooledMessage pending = this.queue.dequeue();
                if (pending == null) {
                    // The second dequeue under the lock closes the gap with enqueue: a message
                    // added after the first empty check is either picked up here, or finds
                    // handlerActive cleared and sends a new handler message, so no queued message
                    // is left without a drain.
                    synchronized (this) {
                        pending = this.queue.dequeue();
                        if (pending == null) {
                            this.handlerActive = false;
                            return;
                        }
                    }
                }
                this.dispatcher.dispatch(pending);
                // After each dispatch, once the time since this drain started reaches
                // timeSliceMillis, a new handler message is sent and this call returns so the
                // looper can run other work; e.g. with 10 ms, a drain started at 1000 that
                // finishes a dispatch at 1012 has used 12 ≥ 10, so the rest waits for the next
                // message.
                if (SystemClock.uptimeMillis() - started < ((long) this.timeSliceMillis)) {
                    continue;
                } else if (sendMessage(obtainMessage())) {
                    this.handlerActive = true;
                    return;
                } else {
                    throw new SdkRuntimeException("Could not send handler message");
                }
            }
        } catch (Throwable th) {
            // Clearing the flag before rethrowing lets the next enqueue send a new handler
            // message.
            this.handlerActive = false;
            throw th;
        }
    }
}
