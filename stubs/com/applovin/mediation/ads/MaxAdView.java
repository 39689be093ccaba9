// Stand-in for the AppLovin MAX SDK (com.applovin): only the members this SDK calls; not the vendor's code.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;

/** Banner: shows a plain "Ad" label once loaded. */
public final class MaxAdView extends FrameLayout {
    private final MaxAd ad;
    private MaxAdViewAdListener listener;
    private MaxAdRevenueListener revenueListener;

    public MaxAdView(String adUnitId, Activity activity) {
        super(activity);
        ad = new MaxAd(adUnitId);
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        this.revenueListener = listener;
    }

    public void loadAd() {
        StandInMaxFullScreen.MAIN.post(() -> {
            MaxError error = StandInMaxFullScreen.checkUnitId(ad.getAdUnitId());
            if (error != null) {
                if (listener != null) listener.onAdLoadFailed(ad.getAdUnitId(), error);
                return;
            }
            removeAllViews();
            TextView label = new TextView(getContext());
            label.setText("Ad");
            label.setGravity(Gravity.CENTER);
            addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            if (listener != null) listener.onAdLoaded(ad);
            if (revenueListener != null) revenueListener.onAdRevenuePaid(ad);
        });
    }
}
