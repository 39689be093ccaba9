/*
 * Singleton that switches Firebase Crashlytics data collection on or off, and tolerates builds
 * where the Crashlytics classes are absent.
 */
package com.torrelia.login;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.jetbrains.annotations.NotNull;

public final class CrashlyticsToggle {
    @NotNull
    public static final CrashlyticsToggle instance = new CrashlyticsToggle();

    private CrashlyticsToggle() {
    }

    public final void setCollectionDisabled(boolean disable) {
        try {
            // Probing the class by name first sends a missing library into the
            // ClassNotFoundException branch, where it is only logged.
            Class.forName("com.google.firebase.crashlytics.FirebaseCrashlytics");
            FirebaseCrashlytics fc = FirebaseCrashlytics.getInstance();
            // collection is switched off when disable is true
            fc.setCrashlyticsCollectionEnabled(!disable);
            Log.d("GSExtendImpl", "set firebase crashlytics collect " + !disable);
        } catch (ClassNotFoundException e) {
            Log.d("GSExtendImpl", "not include firebase crashlytics");
        } catch (Exception e) {
            Log.d("GSExtendImpl", "set firebase crashlytics collect ex " + e.getMessage());
        }
    }
}
