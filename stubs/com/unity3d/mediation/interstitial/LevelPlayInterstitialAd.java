// Stand-in for the LevelPlay / IronSource mediation SDK (com.ironsource, com.unity3d.mediation): only the members this SDK calls; not the vendor's code.
package com.unity3d.mediation.interstitial;

import android.app.Activity;
import com.ironsource.mediationsdk.StandInLevelPlay;
import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;

public final class LevelPlayInterstitialAd {
    private final String adUnitId;
    private LevelPlayInterstitialAdListener listener;
    private boolean ready;

    public LevelPlayInterstitialAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setListener(LevelPlayInterstitialAdListener listener) {
        this.listener = listener;
    }

    /**
     * Here any non-empty unit id loads, with no ad request; the real SDK fetches one over the
     * network and can report a load failure, such as no fill.
     */
    public void loadAd() {
        StandInLevelPlay.post(() -> {
            LevelPlayAdError error = LevelPlayAdError.checkUnitId(adUnitId);
            ready = error == null;
            if (listener == null) return;
            if (error != null) listener.onAdLoadFailed(error);
            else listener.onAdLoaded(new LevelPlayAdInfo());
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    /** The stand-in has no capping rules, so no placement is ever capped. */
    public static boolean isPlacementCapped(String placementName) {
        return false;
    }

    public void showAd(Activity activity) {
        showAd(activity, null);
    }

    public void showAd(Activity activity, String placementName) {
        StandInLevelPlay.post(() -> {
            LevelPlayAdInfo info = new LevelPlayAdInfo();
            LevelPlayInterstitialAdListener l = listener;
            boolean shown = ready && StandInLevelPlay.showPlaceholder(activity, () -> {
                if (l != null) l.onAdClosed(info);
            });
            if (!shown) {
                if (l != null) l.onAdDisplayFailed(new LevelPlayAdError(), info);
                return;
            }
            ready = false;
            if (l != null) l.onAdDisplayed(info);
            StandInLevelPlay.reportImpression(adUnitId, placementName);
        });
    }
}
