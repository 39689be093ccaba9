// Stand-in for the Meta Audience Network SDK (com.facebook.ads): only the members this SDK calls; not the vendor's code.
package com.facebook.ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

/** Not part of the real SDK: load and show logic shared by the stand-in full-screen ads. */
final class StandInMetaAd {
    static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Ad ad;
    private final Context context;
    final String placementId;
    private boolean loaded;

    StandInMetaAd(Ad ad, Context context, String placementId) {
        this.ad = ad;
        this.context = context;
        this.placementId = placementId;
    }

    /** A non-empty placement id loads; an empty one fails. */
    static AdError checkPlacementId(String placementId) {
        return placementId == null || placementId.isEmpty() ? new AdError("Empty placement id") : null;
    }

    void load(AdListener listener) {
        MAIN.post(() -> {
            AdError error = checkPlacementId(placementId);
            loaded = error == null;
            if (listener == null) return;
            if (error != null) listener.onError(ad, error);
            else listener.onAdLoaded(ad);
        });
    }

    /** Adds a full-screen "Ad" view over the activity the ad was made with; a tap removes it and runs onClose. */
    boolean show(Runnable onShown, Runnable onClose) {
        if (!loaded || !(context instanceof Activity) || ((Activity) context).isFinishing()) return false;
        loaded = false;
        Activity activity = (Activity) context;
        MAIN.post(() -> {
            ViewGroup root = activity.findViewById(android.R.id.content);
            TextView screen = new TextView(activity);
            screen.setText("Ad (tap to close)");
            screen.setTextColor(Color.WHITE);
            screen.setBackgroundColor(Color.BLACK);
            screen.setGravity(Gravity.CENTER);
            screen.setOnClickListener(v -> {
                root.removeView(screen);
                onClose.run();
            });
            root.addView(screen, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            onShown.run();
        });
        return true;
    }
}
