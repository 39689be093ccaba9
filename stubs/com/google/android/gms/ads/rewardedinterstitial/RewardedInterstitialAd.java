// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads): only the members this SDK calls; not the vendor's code.
package com.google.android.gms.ads.rewardedinterstitial;

import android.app.Activity;
import android.content.Context;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.StandInAdScreen;

public final class RewardedInterstitialAd {
    private FullScreenContentCallback callback;
    private boolean shown;

    private RewardedInterstitialAd() {}

    /** Posts onAdLoaded for a non-empty unit id, onAdFailedToLoad otherwise. */
    public static void load(Context context, String adUnitId, AdRequest request, RewardedInterstitialAdLoadCallback loadCallback) {
        StandInAdScreen.post(() -> {
            LoadAdError error = StandInAdScreen.checkUnitId(adUnitId);
            if (error != null) loadCallback.onAdFailedToLoad(error);
            else loadCallback.onAdLoaded(new RewardedInterstitialAd());
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        boolean again = shown;
        shown = true;
        // The reward is granted when the placeholder is tapped away, just before dismissal; the
        // real SDK grants it when the user completes the ad.
        StandInAdScreen.show(activity, again, callback, () -> {
            if (listener != null) listener.onUserEarnedReward(new RewardItem());
        });
    }
}
