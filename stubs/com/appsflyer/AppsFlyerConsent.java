// Stand-in for the AppsFlyer SDK (com.appsflyer): only the members this SDK calls; not the vendor's code.
package com.appsflyer;

/** The user's consent choice (DMA) that AppsFlyerLib.setConsentData takes. */
public final class AppsFlyerConsent {
    final boolean dataUsage;
    final boolean adsPersonalization;

    private AppsFlyerConsent(boolean dataUsage, boolean adsPersonalization) {
        this.dataUsage = dataUsage;
        this.adsPersonalization = adsPersonalization;
    }

    public static AppsFlyerConsent forGDPRUser(boolean hasConsentForDataUsage,
                                               boolean hasConsentForAdsPersonalization) {
        return new AppsFlyerConsent(hasConsentForDataUsage, hasConsentForAdsPersonalization);
    }
}
