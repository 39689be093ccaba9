// Stand-in for the Google User Messaging Platform SDK (com.google.android.ump): only the members this SDK calls; not the vendor's code.
package com.google.android.ump;

public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
