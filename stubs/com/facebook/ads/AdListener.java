// Stand-in for the Meta Audience Network SDK (com.facebook.ads): only the members this SDK calls; not the vendor's code.
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
