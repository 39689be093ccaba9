// Stand-in for Twitter Kit (com.twitter.sdk.android.core): only the members this SDK calls; not the vendor's code.
package com.twitter.sdk.android.core;

public final class Result<T> {
    public final T data;

    public Result(T data) {
        this.data = data;
    }
}
