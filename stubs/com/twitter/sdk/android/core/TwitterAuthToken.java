// Stand-in for Twitter Kit (com.twitter.sdk.android.core): only the members this SDK calls; not the vendor's code.
package com.twitter.sdk.android.core;

public final class TwitterAuthToken {
    public final String token;
    public final String secret;

    public TwitterAuthToken(String token, String secret) {
        this.token = token;
        this.secret = secret;
    }
}
