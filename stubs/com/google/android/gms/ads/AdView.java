// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads): only the members this SDK calls; not the vendor's code.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/** Banner: shows a plain "Ad" label once loaded. The unit id must be set before loadAd. */
public final class AdView extends FrameLayout {
    private String adUnitId;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Kotlin callers set the listener with property syntax, which needs this getter. */
    public AdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** The result is posted, so a listener set right after this call still receives it. */
    public void loadAd(AdRequest request) {
        StandInAdScreen.post(() -> {
            LoadAdError error = StandInAdScreen.checkUnitId(adUnitId);
            AdListener l = adListener;
            if (error != null) {
                if (l != null) l.onAdFailedToLoad(error);
                return;
            }
            removeAllViews();
            TextView label = new TextView(getContext());
            label.setText("Ad");
            label.setGravity(Gravity.CENTER);
            addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            if (l != null) {
                l.onAdLoaded();
                l.onAdImpression();
            }
        });
    }
}
