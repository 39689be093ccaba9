// Stand-in for Twitter Kit (com.twitter.sdk.android.core): only the members this SDK calls; not the vendor's code.
package com.twitter.sdk.android.core;

import android.content.Context;

/** Also probed with Class.forName (InitData). initialize must come before TwitterAuthClient is used. */
public final class Twitter {
    static volatile boolean initialized;

    private Twitter() {
    }

    public static void initialize(Context context) {
        initialized = true;
    }
}
