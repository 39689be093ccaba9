// Stand-in for the LevelPlay / IronSource mediation SDK (com.ironsource, com.unity3d.mediation): only the members this SDK calls; not the vendor's code.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;
import com.ironsource.mediationsdk.impressionData.ImpressionData;
import com.ironsource.mediationsdk.impressionData.ImpressionDataListener;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Not part of the real SDK: state and helpers shared by the IronSource and LevelPlay stand-ins. */
public final class StandInLevelPlay {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    static final List<ImpressionDataListener> IMPRESSION_LISTENERS = new CopyOnWriteArrayList<>();
    static volatile String appKey;
    static volatile Activity currentActivity;

    private StandInLevelPlay() {}

    public static void post(Runnable r) {
        MAIN.post(r);
    }

    /** Called by LevelPlay.init once it has succeeded; an automatic rewarded listener then gets its ad. */
    public static void onInitialized(String key, Activity activity) {
        appKey = key;
        if (activity != null) currentActivity = activity;
        IronSource.loadAutomatic();
    }

    public static boolean isInitialized() {
        return appKey != null;
    }

    public static void reportImpression(String adUnit, String placement) {
        ImpressionData data = new ImpressionData(adUnit, placement);
        for (ImpressionDataListener l : IMPRESSION_LISTENERS) l.onImpressionSuccess(data);
    }

    /** Adds a full-screen "Ad" view over the activity; a tap removes it and runs onClose. False if there is no activity. */
    public static boolean showPlaceholder(Activity activity, Runnable onClose) {
        if (activity == null || activity.isFinishing()) return false;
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
        return true;
    }
}
