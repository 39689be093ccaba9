// Stand-in for the Google User Messaging Platform SDK (com.google.android.ump): only the members this SDK calls; not the vendor's code.
package com.google.android.ump;

import android.content.Context;

/** Accepted but unused: the stand-in takes EEA from the standin.ump.eea property only (it cannot hash the device id). */
public final class ConsentDebugSettings {
    ConsentDebugSettings() {}

    public static final class DebugGeography {
        public static final int DEBUG_GEOGRAPHY_EEA = 1;

        private DebugGeography() {}
    }

    public static final class Builder {
        public Builder(Context context) {}

        public Builder setDebugGeography(int debugGeography) {
            return this;
        }

        public Builder addTestDeviceHashedId(String hashedId) {
            return this;
        }

        public ConsentDebugSettings build() {
            return new ConsentDebugSettings();
        }
    }
}
