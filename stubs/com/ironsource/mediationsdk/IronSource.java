// Stand-in for the LevelPlay / IronSource mediation SDK (com.ironsource, com.unity3d.mediation): only the members this SDK calls; not the vendor's code.
package com.ironsource.mediationsdk;

import android.app.Activity;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.impressionData.ImpressionDataListener;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoListener;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoManualListener;

/**
 * Legacy rewarded video. A rewarded ad is available once LevelPlay.init has succeeded (non-empty app
 * key); it is shown in the activity last passed to onResume (or the one given to init).
 */
public final class IronSource {
    private static final String UNIT = "rewarded";
    private static LevelPlayRewardedVideoListener autoListener;
    private static LevelPlayRewardedVideoManualListener manualListener;
    private static boolean available;

    private IronSource() {}

    public static void addImpressionDataListener(ImpressionDataListener listener) {
        StandInLevelPlay.IMPRESSION_LISTENERS.add(listener);
    }

    public static void setLevelPlayRewardedVideoListener(LevelPlayRewardedVideoListener listener) {
        autoListener = listener;
        loadAutomatic();
    }

    public static void setLevelPlayRewardedVideoManualListener(LevelPlayRewardedVideoManualListener listener) {
        manualListener = listener;
    }

    public static void onResume(Activity activity) {
        StandInLevelPlay.currentActivity = activity;
    }

    public static void onPause(Activity activity) {
        if (StandInLevelPlay.currentActivity == activity) StandInLevelPlay.currentActivity = null;
    }

    static void loadAutomatic() {
        StandInLevelPlay.post(() -> {
            LevelPlayRewardedVideoListener l = autoListener;
            if (l == null) return;
            available = StandInLevelPlay.isInitialized();
            if (available) l.onAdAvailable(new AdInfo(UNIT));
            else l.onAdUnavailable();
        });
    }

    public static void loadRewardedVideo() {
        StandInLevelPlay.post(() -> {
            available = StandInLevelPlay.isInitialized();
            LevelPlayRewardedVideoManualListener l = manualListener;
            if (l == null) return;
            if (available) l.onAdReady(new AdInfo(UNIT));
            else l.onAdLoadFailed(new IronSourceError(508, "Rewarded video load failed: SDK not initialized"));
        });
    }

    public static void showRewardedVideo() {
        showRewardedVideo("DefaultRewardedVideo");
    }

    public static void showRewardedVideo(String placementName) {
        StandInLevelPlay.post(() -> {
            AdInfo info = new AdInfo(UNIT);
            LevelPlayRewardedVideoListener auto = autoListener;
            LevelPlayRewardedVideoManualListener manual = manualListener;
            // In this stub, any tap that closes the placeholder grants the reward, however quickly
            // it comes, and both listeners are told. The real SDK rewards only an ad that was
            // watched through. Each close also starts a new automatic load.
            Runnable onClose = () -> {
                Placement placement = new Placement(placementName);
                if (auto != null) {
                    auto.onAdRewarded(placement, info);
                    auto.onAdClosed(info);
                }
                if (manual != null) {
                    manual.onAdRewarded(placement, info);
                    manual.onAdClosed(info);
                }
                loadAutomatic();
            };
            if (!available || !StandInLevelPlay.showPlaceholder(StandInLevelPlay.currentActivity, onClose)) {
                IronSourceError error = new IronSourceError(509, "No rewarded video ad to show");
                if (auto != null) auto.onAdShowFailed(error, info);
                if (manual != null) manual.onAdShowFailed(error, info);
                return;
            }
            available = false;
            if (auto != null) auto.onAdOpened(info);
            if (manual != null) manual.onAdOpened(info);
            StandInLevelPlay.reportImpression(UNIT, placementName);
        });
    }
}
