// Stand-in for the AppLovin MAX SDK (com.applovin): only the members this SDK calls; not the vendor's code.
package com.applovin.mediation;

/** A stand-in ad: served by no network, so it earns no revenue. */
public final class MaxAd {
    private final String adUnitId;

    public MaxAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public double getRevenue() {
        return 0.0;
    }

    public String getNetworkName() {
        return "StandIn";
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    /** No placement is ever passed to show. */
    public String getPlacement() {
        return null;
    }
}
