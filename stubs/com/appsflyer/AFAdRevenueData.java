// Stand-in for the AppsFlyer SDK (com.appsflyer): only the members this SDK calls; not the vendor's code.
package com.appsflyer;

/** One ad impression's revenue, as AppsFlyerLib.logAdRevenue takes it. */
public final class AFAdRevenueData {
    final String monetizationNetwork;
    final MediationNetwork mediationNetwork;
    final String currency;
    final double revenue;

    public AFAdRevenueData(String monetizationNetwork, MediationNetwork mediationNetwork,
                           String currencyIso4217Code, double revenue) {
        this.monetizationNetwork = monetizationNetwork;
        this.mediationNetwork = mediationNetwork;
        this.currency = currencyIso4217Code;
        this.revenue = revenue;
    }
}
