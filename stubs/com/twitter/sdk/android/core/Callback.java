// Stand-in for Twitter Kit (com.twitter.sdk.android.core): only the members this SDK calls; not the vendor's code.
package com.twitter.sdk.android.core;

public abstract class Callback<T> {
    public abstract void success(Result<T> result);

    public abstract void failure(TwitterException exception);
}
