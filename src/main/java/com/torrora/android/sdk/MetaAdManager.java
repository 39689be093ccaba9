/*
 * Static entry points that pass Meta Audience Network load requests for interstitial, rewarded
 * video and banner ads to GsMetaAdLoader, using listener types from this SDK's listener package.
 */
package com.torrora.android.sdk;

import android.app.Activity;
import android.view.ViewGroup;

import com.facebook.ads.AdSize;
import com.torrora.android.sdk.listener.FbInterstitialAdListener;
import com.torrora.android.sdk.listener.FbRewardedVideoAdListener;
import com.torrelia.login.GsMetaAdLoader;

public class MetaAdManager {
    public static void loadInterstitialAd(Activity context, String placementId, FbInterstitialAdListener adListener) {
        GsMetaAdLoader.INSTANCE.loadInterstitialAd(context, placementId, adListener);
    }

    public static void loadRewardedVideoAd(Activity context, String placementId, FbRewardedVideoAdListener rewardedVideoAdListener) {
        GsMetaAdLoader.INSTANCE.loadRewardedVideoAd(context, placementId, rewardedVideoAdListener);
    }

    /**
     * Unlike the other two calls, this one takes no listener, so it reports no load result to the
     * caller. The banner is sized by adSize and placed in container.
     */
    public static void loadBannerAd(Activity context, String placementId, AdSize adSize, ViewGroup container) {
        GsMetaAdLoader.INSTANCE.loadBannerAd(context, placementId, adSize, container);
    }
}
