// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads): only the members this SDK calls; not the vendor's code.
package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.LoadAdError;

public abstract class RewardedAdLoadCallback {
    public void onAdLoaded(RewardedAd ad) {}

    public void onAdFailedToLoad(LoadAdError loadAdError) {}
}
