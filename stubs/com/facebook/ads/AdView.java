// Stand-in for the Meta Audience Network SDK (com.facebook.ads): only the members this SDK calls; not the vendor's code.
package com.facebook.ads;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/** Banner without a listener: shows a plain "Ad" label once loaded; stays empty when the load fails. */
public final class AdView extends FrameLayout implements Ad {
    private final String placementId;
    private final AdSize adSize;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        this.adSize = adSize;
    }

    public void loadAd() {
        StandInMetaAd.MAIN.post(() -> {
            removeAllViews();
            if (StandInMetaAd.checkPlacementId(placementId) != null) return;
            TextView label = new TextView(getContext());
            label.setText("Ad");
            label.setGravity(Gravity.CENTER);
            int height = (int) ((adSize != null ? adSize.heightDp : 50) * getResources().getDisplayMetrics().density);
            addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, height));
        });
    }
}
