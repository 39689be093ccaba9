// Stand-in for the Singular SDK (com.singular.sdk): only the members this SDK calls; not the vendor's code.
package com.singular.sdk;

import android.content.Intent;

/** Key, secret and the deep-link handler that Singular.init takes. */
public final class SingularConfig {
    final String apiKey;
    final String secret;
    Intent linkIntent;
    SingularLinkHandler linkHandler;

    public SingularConfig(String apiKey, String secret) {
        this.apiKey = apiKey;
        this.secret = secret;
    }

    public SingularConfig withSingularLink(Intent intent, SingularLinkHandler handler) {
        linkIntent = intent;
        linkHandler = handler;
        return this;
    }
}
