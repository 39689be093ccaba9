// Stand-in for Google Play services base (com.google.android.gms.common): only the members this SDK calls; not the vendor's code.
package com.google.android.gms.common;

import android.content.Context;

/**
 * A device with Play services: available unless the system property
 * {@code standin.gms.available} is {@code false}. ConnectionResult comes from the real
 * play-services-basement library.
 */
public class GoogleApiAvailability {
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        return "false".equals(System.getProperty("standin.gms.available"))
                ? ConnectionResult.SERVICE_MISSING
                : ConnectionResult.SUCCESS;
    }
}
