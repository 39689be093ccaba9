/*
 * Turns Firebase Crashlytics collection on or off, with deny true disabling it, and logs the
 * outcome instead of throwing. The Class.forName probe turns a missing Crashlytics library into a
 * ClassNotFoundException that is logged, and any other Exception from the Firebase call is logged
 * as well.
 */
package com.torrora.android.sdk.account;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

/**
 * Toggles Firebase Crashlytics collection when the library is present.
 */
public final class CrashlyticsToggle {
    public static final CrashlyticsToggle instance = new CrashlyticsToggle();

    private CrashlyticsToggle() {}

    public final void setCrashlyticsDisabled(boolean deny) {
        try {
            Class.forName("com.google.firebase.crashlytics.FirebaseCrashlytics");
            FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(!deny);
            Log.d("GSExtendImpl", "set firebase crashlytics collect " + !deny);
        } catch (ClassNotFoundException e) {
            Log.d("GSExtendImpl", "not include firebase crashlytics");
        } catch (Exception e) {
            Log.d("GSExtendImpl", "set firebase crashlytics collect ex " + e.getMessage());
        }
    }
}
