// Stand-in for the LevelPlay / IronSource mediation SDK (com.ironsource, com.unity3d.mediation): only the members this SDK calls; not the vendor's code.
package com.ironsource.adqualitysdk.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class IronSourceAdQuality {
    private static final IronSourceAdQuality INSTANCE = new IronSourceAdQuality();

    private IronSourceAdQuality() {}

    public static IronSourceAdQuality getInstance() {
        return INSTANCE;
    }

    /** Succeeds (on the main thread) for a non-empty app key, fails otherwise. */
    public void initialize(Context context, String appKey, ISAdQualityConfig config) {
        new Handler(Looper.getMainLooper()).post(() -> {
            ISAdQualityInitListener l = config.initListener;
            if (l == null) return;
            if (appKey == null || appKey.isEmpty()) l.adQualitySdkInitFailed(ISAdQualityInitError.EMPTY_APP_KEY, "Empty app key");
            else l.adQualitySdkInitSuccess();
        });
    }
}
