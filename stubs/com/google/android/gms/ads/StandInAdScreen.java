// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads): only the members this SDK calls; not the vendor's code.
package com.google.android.gms.ads;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

/** Not part of the real SDK: main-thread posting and the plain full-screen placeholder shared by the stand-in ads. */
public final class StandInAdScreen {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private StandInAdScreen() {}

    public static void post(Runnable r) {
        MAIN.post(r);
    }

    /**
     * Shows a full-screen "Ad" view over the activity's content: reports shown and impression, then on
     * a tap removes the view, grants the reward (if any) and reports dismissed. A single ad shows once.
     */
    public static void show(Activity activity, boolean alreadyShown, FullScreenContentCallback cb, Runnable reward) {
        post(() -> {
            FullScreenContentCallback c = cb != null ? cb : new FullScreenContentCallback() {};
            if (activity == null || activity.isFinishing()) {
                c.onAdFailedToShowFullScreenContent(new AdError(1, "No activity to show the ad in"));
                return;
            }
            if (alreadyShown) {
                c.onAdFailedToShowFullScreenContent(new AdError(2, "The ad has already been shown"));
                return;
            }
            ViewGroup root = activity.findViewById(android.R.id.content);
            TextView screen = new TextView(activity);
            screen.setText("Ad (tap to close)");
            screen.setTextColor(Color.WHITE);
            screen.setBackgroundColor(Color.BLACK);
            screen.setGravity(Gravity.CENTER);
            screen.setOnClickListener(v -> {
                root.removeView(screen);
                if (reward != null) reward.run();
                c.onAdDismissedFullScreenContent();
            });
            root.addView(screen, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            c.onAdShowedFullScreenContent();
            c.onAdImpression();
        });
    }

    /** The load rule of every stand-in ad: a non-empty unit id loads, an empty one fails. */
    public static LoadAdError checkUnitId(String adUnitId) {
        return adUnitId == null || adUnitId.isEmpty() ? new LoadAdError(3, "Empty ad unit id") : null;
    }
}
