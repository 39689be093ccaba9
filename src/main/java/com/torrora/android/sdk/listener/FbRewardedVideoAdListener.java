package com.torrora.android.sdk.listener;

import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;

/** The game's rewarded-video listener for Audience Network: its events plus the loaded ad to show. */
public interface FbRewardedVideoAdListener extends RewardedVideoAdListener {
    void onRewardedVideoAdLoaded(RewardedVideoAd rewardedVideoAd);
}
