// Stand-in for the LevelPlay / IronSource mediation SDK (com.ironsource, com.unity3d.mediation): only the members this SDK calls; not the vendor's code.
package com.unity3d.mediation;

import android.app.Activity;
import android.content.Context;
import com.ironsource.mediationsdk.StandInLevelPlay;

public final class LevelPlay {
    public enum AdFormat { REWARDED, INTERSTITIAL, BANNER }

    private LevelPlay() {}

    /** Succeeds (on the main thread) for a non-empty app key, fails otherwise. */
    public static void init(Context context, LevelPlayInitRequest request, LevelPlayInitListener listener) {
        StandInLevelPlay.post(() -> {
            if (request.appKey == null || request.appKey.isEmpty()) {
                listener.onInitFailed(new LevelPlayInitError());
                return;
            }
            StandInLevelPlay.onInitialized(request.appKey, context instanceof Activity ? (Activity) context : null);
            listener.onInitSuccess(new LevelPlayConfiguration());
        });
    }
}
