// Stand-in for Huawei HMS (game/JOS kit): only the members this SDK calls; not the vendor's code.
package com.huawei.hmf.tasks;

/** An already finished task: a listener added to it runs at once, on the calling thread. */
public class Task<T> {
    private final T result;
    private final Exception exception;

    /** Stand-in only: a task finished with result, or failed when exception is non-null. */
    public Task(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public Task<T> addOnSuccessListener(OnSuccessListener<T> listener) {
        if (exception == null) listener.onSuccess(result);
        return this;
    }

    public Task<T> addOnFailureListener(OnFailureListener listener) {
        if (exception != null) listener.onFailure(exception);
        return this;
    }
}
