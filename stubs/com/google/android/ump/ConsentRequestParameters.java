// Stand-in for the Google User Messaging Platform SDK (com.google.android.ump): only the members this SDK calls; not the vendor's code.
package com.google.android.ump;

/** Accepted but unused by the stand-in (see ConsentInformation for how consent is decided). */
public final class ConsentRequestParameters {
    ConsentRequestParameters() {}

    public static final class Builder {
        public Builder setConsentDebugSettings(ConsentDebugSettings debugSettings) {
            return this;
        }

        public Builder setTagForUnderAgeOfConsent(boolean underAge) {
            return this;
        }

        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
