// Stand-in for the AppLovin MAX SDK (com.applovin): only the members this SDK calls; not the vendor's code.
package com.applovin.mediation.ads;

import android.app.Activity;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxRewardedAdListener;

public final class MaxRewardedAd {
    private final StandInMaxFullScreen core;

    private MaxRewardedAd(String adUnitId, Activity activity) {
        core = new StandInMaxFullScreen(adUnitId, activity);
    }

    /** A fresh ad bound to this activity on each call (no state is kept across activities). */
    public static MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        return new MaxRewardedAd(adUnitId, activity);
    }

    public void setListener(MaxRewardedAdListener listener) {
        core.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        core.revenueListener = listener;
    }

    public void loadAd() {
        core.load();
    }

    public boolean isReady() {
        return core.isReady();
    }

    public void showAd() {
        core.show();
    }
}
