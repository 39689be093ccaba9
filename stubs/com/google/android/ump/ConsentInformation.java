// Stand-in for the Google User Messaging Platform SDK (com.google.android.ump): only the members this SDK calls; not the vendor's code.
package com.google.android.ump;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * One consent state per process. The user counts as in the EEA only when the system property
 * standin.ump.eea is "true": then consent is REQUIRED until the form records OBTAINED, and the privacy
 * options form is REQUIRED. Elsewhere consent is NOT_REQUIRED.
 */
public final class ConsentInformation {
    public static final class ConsentStatus {
        public static final int UNKNOWN = 0;
        public static final int NOT_REQUIRED = 1;
        public static final int REQUIRED = 2;
        public static final int OBTAINED = 3;

        private ConsentStatus() {}
    }

    public enum PrivacyOptionsRequirementStatus { UNKNOWN, NOT_REQUIRED, REQUIRED }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }

    static final Handler MAIN = new Handler(Looper.getMainLooper());

    private int consentStatus = ConsentStatus.UNKNOWN;
    private boolean eea;

    ConsentInformation() {}

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
            OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure) {
        MAIN.post(() -> {
            eea = Boolean.getBoolean("standin.ump.eea");
            if (!eea) consentStatus = ConsentStatus.NOT_REQUIRED;
            else if (consentStatus != ConsentStatus.OBTAINED) consentStatus = ConsentStatus.REQUIRED;
            onSuccess.onConsentInfoUpdateSuccess();
        });
    }

    public boolean isConsentFormAvailable() {
        return eea;
    }

    public int getConsentStatus() {
        return consentStatus;
    }

    public PrivacyOptionsRequirementStatus getPrivacyOptionsRequirementStatus() {
        if (consentStatus == ConsentStatus.UNKNOWN) return PrivacyOptionsRequirementStatus.UNKNOWN;
        return eea ? PrivacyOptionsRequirementStatus.REQUIRED : PrivacyOptionsRequirementStatus.NOT_REQUIRED;
    }

    public boolean canRequestAds() {
        return consentStatus == ConsentStatus.OBTAINED || consentStatus == ConsentStatus.NOT_REQUIRED;
    }

    /** The form: with consent REQUIRED (or always, for the privacy options form) it records OBTAINED. */
    void showForm(ConsentForm.OnConsentFormDismissedListener listener, boolean privacyOptions) {
        MAIN.post(() -> {
            FormError error = null;
            if (consentStatus == ConsentStatus.UNKNOWN) {
                error = new FormError(1, "Consent information has not been requested");
            } else if (privacyOptions && !eea) {
                error = new FormError(2, "Privacy options form is not required");
            } else if (eea) {
                consentStatus = ConsentStatus.OBTAINED;
            }
            if (listener != null) listener.onConsentFormDismissed(error);
        });
    }
}
