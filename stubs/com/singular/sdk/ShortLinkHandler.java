// Stand-in for the Singular SDK (com.singular.sdk): only the members this SDK calls; not the vendor's code.
package com.singular.sdk;

/** Told the result of Singular.createReferrerShortLink. */
public interface ShortLinkHandler {
    void onSuccess(String shortLinkURL);

    void onError(String error);
}
