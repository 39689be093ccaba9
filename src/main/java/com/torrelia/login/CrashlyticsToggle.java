package com.torrelia.login;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.jetbrains.annotations.NotNull;

public final class CrashlyticsToggle {
    @NotNull
    public static final CrashlyticsToggle instance = new CrashlyticsToggle();

    private CrashlyticsToggle() {
    }

    public final void setCollectionEnabled(boolean isEnable) {
        try {
            // Probes for Crashlytics first, so an app without it only logs a line instead of
            // failing.
            Class.forName("com.google.firebase.crashlytics.FirebaseCrashlytics");
            FirebaseCrashlytics fc = FirebaseCrashlytics.getInstance();
            // collection is switched to the opposite of the flag
            fc.setCrashlyticsCollectionEnabled(!isEnable);
            String tag = "GSExtendImpl";
            String stringBuilder = "set firebase crashlytics collect " + !isEnable;
            Log.d(tag, stringBuilder);
        } catch (ClassNotFoundException e) {
            Log.d("GSExtendImpl", "not include firebase crashlytics");
        } catch (Exception e) {
            String tag = "GSExtendImpl";
            String stringBuilder = "set firebase crashlytics collect ex " + e.getMessage();
            Log.d(tag, stringBuilder);
        }
    }
}
