// Stand-in for the LevelPlay / IronSource mediation SDK (com.ironsource, com.unity3d.mediation): only the members this SDK calls; not the vendor's code.
package com.unity3d.mediation.banner;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.ironsource.mediationsdk.StandInLevelPlay;
import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.LevelPlayAdSize;

/** Banner: shows a plain "Ad" label once loaded. */
public final class LevelPlayBannerAdView extends FrameLayout {
    private final String adUnitId;
    private LevelPlayAdSize adSize = LevelPlayAdSize.BANNER;
    private String placementName;
    private LevelPlayBannerAdViewListener listener;

    public LevelPlayBannerAdView(Context context, String adUnitId) {
        super(context);
        this.adUnitId = adUnitId;
    }

    public void setAdSize(LevelPlayAdSize adSize) {
        this.adSize = adSize;
    }

    public void setPlacementName(String placementName) {
        this.placementName = placementName;
    }

    public void setBannerListener(LevelPlayBannerAdViewListener listener) {
        this.listener = listener;
    }

    /**
     * Here any non-empty unit id loads at once, with no ad request; the real LevelPlay SDK fetches
     * an ad over the network and can report a load failure, such as no fill.
     */
    public void loadAd() {
        StandInLevelPlay.post(() -> {
            LevelPlayAdError error = LevelPlayAdError.checkUnitId(adUnitId);
            if (error != null) {
                if (listener != null) listener.onAdLoadFailed(error);
                return;
            }
            removeAllViews();
            TextView label = new TextView(getContext());
            label.setText("Ad");
            label.setGravity(Gravity.CENTER);
            int height = (int) (adSize.getHeight() * getResources().getDisplayMetrics().density);
            addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, height));
            LevelPlayAdInfo info = new LevelPlayAdInfo();
            if (listener != null) {
                listener.onAdLoaded(info);
                listener.onAdDisplayed(info);
            }
            StandInLevelPlay.reportImpression(adUnitId, placementName);
        });
    }
}
