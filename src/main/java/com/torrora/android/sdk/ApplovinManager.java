/*
 * Static entry points for AppLovin MAX rewarded, interstitial and banner ads. Load calls take the
 * Activity, an ad unit id and a listener type from this SDK's own listener package. Show calls
 * take only the MaxRewardedAd or MaxInterstitialAd object, with no Activity or listener.
 */
package com.torrora.android.sdk;

import android.app.Activity;
import android.view.ViewGroup;

import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.torrora.android.sdk.listener.ApplovinInterstitialAdListener;
import com.torrora.android.sdk.listener.ApplovinRewardedAdListener;

/**
 * Final static facade. Each method forwards unchanged to com.torrelia.login.ApplovinAds.INSTANCE.
 */
public final class ApplovinManager {

    // rewarded ad
    public static void loadRewardedAd(Activity context, String adUnitId, ApplovinRewardedAdListener listener) {
        com.torrelia.login.ApplovinAds.INSTANCE
                .loadRewardedAd(context, adUnitId, listener);
    }

    public static void showRewardedAd(MaxRewardedAd rewardedAd) {
        com.torrelia.login.ApplovinAds.INSTANCE
                .showRewardedAd(rewardedAd);
    }


    // interstitial ad
    public static void loadInterstitialAd(Activity context, String adUnitId, ApplovinInterstitialAdListener listener) {
        com.torrelia.login.ApplovinAds.INSTANCE
                .loadInterstitialAd(context, adUnitId, listener);
    }

    public static void showInterstitialAd(MaxInterstitialAd interstitialAd) {
        com.torrelia.login.ApplovinAds.INSTANCE
                .showInterstitialAd(interstitialAd);
    }


    // banner ad
    public static void loadBannerAd(Activity context, String adUnitId, int adFormat, ViewGroup adViewContainer, MaxAdViewAdListener listener) {
        // adFormat is an int passed through unchanged, so its meaning is set by the receiving
        // method. The banner is placed in adViewContainer.
        com.torrelia.login.ApplovinAds.INSTANCE
                .loadBannerAd(context, adUnitId, adFormat, adViewContainer, listener);
    }
}
