// Stand-in for Google Play Billing (com.android.billingclient): only the members this SDK calls; not the vendor's code.
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}
