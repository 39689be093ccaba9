// Stand-in for the Meta Audience Network SDK (com.facebook.ads): only the members this SDK calls; not the vendor's code.
package com.facebook.ads;

import android.content.Context;

public final class InterstitialAd implements Ad {
    private final StandInMetaAd core;
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
        core = new StandInMetaAd(this, context, placementId);
    }

    public LoadConfigBuilder buildLoadAdConfig() {
        return new LoadConfigBuilder();
    }

    /** Posts onAdLoaded for a non-empty placement id, onError otherwise. */
    public void loadAd(LoadConfig config) {
        listener = config.listener;
        core.load(listener);
    }

    /**
     * Not called by this SDK's code (the game calls it): shows the loaded ad in the activity it was
     * made with. Returns false when it is not loaded or there is no activity.
     */
    public boolean show() {
        InterstitialAdListener l = listener;
        if (l == null) return core.show(() -> {}, () -> {});
        return core.show(() -> {
            l.onInterstitialDisplayed(this);
            l.onLoggingImpression(this);
        }, () -> l.onInterstitialDismissed(this));
    }

    public final class LoadConfig {
        final InterstitialAdListener listener;

        LoadConfig(InterstitialAdListener listener) {
            this.listener = listener;
        }
    }

    public final class LoadConfigBuilder {
        private InterstitialAdListener listener;

        public LoadConfigBuilder withAdListener(InterstitialAdListener listener) {
            this.listener = listener;
            return this;
        }

        public LoadConfig build() {
            return new LoadConfig(listener);
        }
    }
}
