// Stand-in for Google Play Billing (com.android.billingclient): only the members this SDK calls; not the vendor's code.
package com.android.billingclient.api;

/** Legacy product details, one per queried id; the calling code hands them on and reads none of their fields. */
public class SkuDetails {
    SkuDetails() {
    }
}
