/*
 * Static entry points for AdMob ads, grouped by format: rewarded, interstitial, rewarded
 * interstitial and banner. Each full-screen format has a load call and a show call. The load
 * callback delivers the ad object that the matching show call then takes. The show call also takes
 * a FullScreenContentCallback for display events and, for the rewarded kinds, an
 * OnUserEarnedRewardListener. Banners have only a load call, made on an AdView the caller already
 * owns.
 */
package com.torrora.android.sdk;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;

/**
 * Static facade. Every method forwards its arguments unchanged to
 * com.torrelia.login.AdMobManager.INSTANCE and adds no checks of its own.
 */
public class AdmobManager {

    // rewarded video ad
    public static void loadRewardedAd(Activity context, String adUnitId, RewardedAdLoadCallback listener) {
        // Takes an Activity rather than any Context. The loaded RewardedAd comes back through the
        // listener, not as a return value.
        com.torrelia.login.AdMobManager.INSTANCE.loadRewardedAd(context, adUnitId, listener);
    }

    /**
     * rewardedAd must come from an earlier load. The reward is reported through rewardListener,
     * separately from the display events on showCallback.
     */
    public static void showRewardedAd(Activity context, RewardedAd rewardedAd, FullScreenContentCallback showCallback, OnUserEarnedRewardListener rewardListener) {
        com.torrelia.login.AdMobManager.INSTANCE.showRewardedAd(context, rewardedAd, showCallback, rewardListener);
    }


    // interstitial ad
    public static void loadInterstitialAd(Activity context, String adUnitId, InterstitialAdLoadCallback listener) {
        com.torrelia.login.AdMobManager.INSTANCE.loadInterstitialAd(context, adUnitId, listener);
    }

    /**
     * Unlike the two rewarded formats, this show call has no reward listener, only the display
     * callback.
     */
    public static void showInterstitialAd(Activity context, InterstitialAd interstitialAd, FullScreenContentCallback showCallback) {
        com.torrelia.login.AdMobManager.INSTANCE.showInterstitialAd(context, interstitialAd, showCallback);
    }


    // rewarded interstitial ad
    public static void loadRewardedInterstitialAd(Activity context, String adUnitId, RewardedInterstitialAdLoadCallback listener) {
        com.torrelia.login.AdMobManager.INSTANCE.loadRewardedInterstitialAd(context, adUnitId, listener);
    }

    public static void showRewardedInterstitialAd(Activity context, RewardedInterstitialAd rewardedInterstitialAd, FullScreenContentCallback showCallback, OnUserEarnedRewardListener rewardListener) {
        com.torrelia.login.AdMobManager.INSTANCE.showRewardedInterstitialAd(context, rewardedInterstitialAd, showCallback, rewardListener);
    }


    // banner ad
    public static void loadBannerAd(AdView adView, AdListener listener) {
        // The ad unit and size are whatever the AdView was configured with, since only the view
        // and its listener are passed.
        com.torrelia.login.AdMobManager.INSTANCE.loadBannerAd(adView, listener);
    }

}
