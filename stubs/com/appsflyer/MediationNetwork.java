// Stand-in for the AppsFlyer SDK (com.appsflyer): only the members this SDK calls; not the vendor's code.
package com.appsflyer;

/** Mediation platforms an ad revenue record can name; callers look them up with valueOf. */
public enum MediationNetwork {
    IRONSOURCE, APPLOVIN_MAX, GOOGLE_ADMOB, FYBER, APPODEAL, ADMOST, TOPON, TRADPLUS, YANDEX,
    CHARTBOOST, UNITY, CUSTOM_MEDIATION, DIRECT_MONETIZATION_NETWORK
}
