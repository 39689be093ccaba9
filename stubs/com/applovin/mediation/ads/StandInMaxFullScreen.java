// Stand-in for the AppLovin MAX SDK (com.applovin): only the members this SDK calls; not the vendor's code.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

/** Not part of the real SDK: the load/show logic shared by MaxRewardedAd and MaxInterstitialAd. */
final class StandInMaxFullScreen {
    static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final MaxAd ad;
    private final Activity activity;
    MaxAdListener listener;
    MaxAdRevenueListener revenueListener;
    private boolean ready;

    StandInMaxFullScreen(String adUnitId, Activity activity) {
        this.ad = new MaxAd(adUnitId);
        this.activity = activity;
    }

    /** A non-empty unit id loads; an empty one fails. The result is posted to the main thread. */
    static MaxError checkUnitId(String adUnitId) {
        return adUnitId == null || adUnitId.isEmpty() ? new MaxError() : null;
    }

    void load() {
        MAIN.post(() -> {
            MaxError error = checkUnitId(ad.getAdUnitId());
            ready = error == null;
            if (listener == null) return;
            if (error != null) listener.onAdLoadFailed(ad.getAdUnitId(), error);
            else listener.onAdLoaded(ad);
        });
    }

    boolean isReady() {
        return ready;
    }

    /** Puts a full-screen "Ad" view over the activity; a tap closes it (reward first, for rewarded ads). */
    void show() {
        MAIN.post(() -> {
            if (!ready || activity == null || activity.isFinishing()) {
                if (listener != null) listener.onAdDisplayFailed(ad, new MaxError());
                return;
            }
            ready = false;
            ViewGroup root = activity.findViewById(android.R.id.content);
            TextView screen = new TextView(activity);
            screen.setText("Ad (tap to close)");
            screen.setTextColor(Color.WHITE);
            screen.setBackgroundColor(Color.BLACK);
            screen.setGravity(Gravity.CENTER);
            screen.setOnClickListener(v -> {
                root.removeView(screen);
                if (listener instanceof MaxRewardedAdListener) {
                    ((MaxRewardedAdListener) listener).onUserRewarded(ad, MaxReward.fromSetting());
                }
                if (listener != null) listener.onAdHidden(ad);
            });
            root.addView(screen, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (listener != null) listener.onAdDisplayed(ad);
            if (revenueListener != null) revenueListener.onAdRevenuePaid(ad);
        });
    }
}
