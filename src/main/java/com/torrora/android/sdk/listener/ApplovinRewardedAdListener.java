package com.torrora.android.sdk.listener;

import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;

/** The game's rewarded-ad listener for AppLovin MAX: the MAX events plus the loaded ad to show. */
public interface ApplovinRewardedAdListener extends MaxRewardedAdListener {
    void onRewardedAdLoaded(MaxRewardedAd rewardedAd);
}
