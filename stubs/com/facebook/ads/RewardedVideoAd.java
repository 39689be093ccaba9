// Stand-in for the Meta Audience Network SDK (com.facebook.ads): only the members this SDK calls; not the vendor's code.
package com.facebook.ads;

import android.content.Context;

public final class RewardedVideoAd implements Ad {
    private final StandInMetaAd core;
    private RewardedVideoAdListener listener;

    public RewardedVideoAd(Context context, String placementId) {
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
        RewardedVideoAdListener l = listener;
        if (l == null) return core.show(() -> {}, () -> {});
        return core.show(() -> l.onLoggingImpression(this), () -> {
            l.onRewardedVideoCompleted();
            l.onRewardedVideoClosed();
        });
    }

    public final class LoadConfig {
        final RewardedVideoAdListener listener;

        LoadConfig(RewardedVideoAdListener listener) {
            this.listener = listener;
        }
    }

    public final class LoadConfigBuilder {
        private RewardedVideoAdListener listener;

        public LoadConfigBuilder withAdListener(RewardedVideoAdListener listener) {
            this.listener = listener;
            return this;
        }

        public LoadConfig build() {
            return new LoadConfig(listener);
        }
    }
}
