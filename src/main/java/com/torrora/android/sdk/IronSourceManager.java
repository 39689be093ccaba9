/*
 * Static entry points over IronSourceBridge for LevelPlay rewarded video, interstitial and banner
 * ads. The rewarded-video load and show calls take no listener arguments, so their results are
 * tied to whatever listeners were set through the two setters. Interstitials load by ad unit id.
 * The LevelPlayInterstitialAd object reaches the caller through InterstitialAdCreatedListener and
 * is then passed back to showInterstitialAd.
 */
package com.torrora.android.sdk;

import android.app.Activity;
import android.view.ViewGroup;

import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoListener;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoManualListener;
import com.unity3d.mediation.LevelPlayAdSize;
import com.unity3d.mediation.banner.LevelPlayBannerAdViewListener;
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAd;
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAdListener;
import com.torrelia.login.IronSourceBridge;

public class IronSourceManager {

    public static void setLevelPlayRewardedVideoManualListener(LevelPlayRewardedVideoManualListener rewardedVideoManualListener) {
        IronSourceBridge.INSTANCE.setRewardedManualListener(rewardedVideoManualListener);
    }

    public static void setLevelPlayRewardedVideoListener(LevelPlayRewardedVideoListener rewardedVideoListener) {
        IronSourceBridge.INSTANCE.setRewardedVideoListener(rewardedVideoListener);
    }

    // rewarded ad
    public static void loadRewardedVideo() {
        IronSourceBridge.INSTANCE.loadRewardedVideo();
    }

    /**
     * Calls the bridge's method that takes no placement. The overload below calls a separate
     * placement method rather than passing a default value.
     */
    public static void showRewardedVideo() {
        IronSourceBridge.INSTANCE.showRewardedVideo();
    }

    public static void showRewardedVideo(String rewardedVideoPlacement) {
        IronSourceBridge.INSTANCE.showRewardedVideoForPlacement(rewardedVideoPlacement);
    }


    // interstitial
    public interface InterstitialAdCreatedListener {
        void onCreated(LevelPlayInterstitialAd interstitialAd);
    }
    public static void loadInterstitialAd(String adUnitId, InterstitialAdCreatedListener createdListener, LevelPlayInterstitialAdListener interstitialAdListener) {
        // The bridge takes its arguments in a different order: the ad listener comes before the
        // created listener.
        IronSourceBridge.INSTANCE.loadInterstitial(adUnitId, interstitialAdListener, createdListener);
    }

    public static void showInterstitialAd(Activity context, LevelPlayInterstitialAd levelPlayInterstitialAd) {
        // Passes an empty string as the placement. The three-argument overload passes the caller's
        // placement instead.
        IronSourceBridge.INSTANCE
                .showInterstitial(context, levelPlayInterstitialAd, "");
    }

    public static void showInterstitialAd(Activity context, LevelPlayInterstitialAd levelPlayInterstitialAd, String adPlacement) {
        IronSourceBridge.INSTANCE
                .showInterstitial(context, levelPlayInterstitialAd, adPlacement);
    }

    // banner
    public static void loadBannerAd(Activity context, String adUnitId, ViewGroup container, LevelPlayAdSize adSize, LevelPlayBannerAdViewListener bannerAdViewListener, String adPlacement) {
        // The banner goes into container at adSize. adPlacement is forwarded as given, with no
        // empty-string default like the interstitial has.
        IronSourceBridge.INSTANCE
                .loadBanner(context, adUnitId, container, adSize, bannerAdViewListener, adPlacement);
    }

}
