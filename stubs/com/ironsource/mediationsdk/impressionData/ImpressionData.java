// Stand-in for the LevelPlay / IronSource mediation SDK (com.ironsource, com.unity3d.mediation): only the members this SDK calls; not the vendor's code.
package com.ironsource.mediationsdk.impressionData;

/** One shown stand-in ad: served by no network, so it earns no revenue. */
public final class ImpressionData {
    private final String adUnit;
    private final String placement;

    public ImpressionData(String adUnit, String placement) {
        this.adUnit = adUnit;
        this.placement = placement;
    }

    public Double getRevenue() {
        return 0.0;
    }

    public String getAdNetwork() {
        return "StandIn";
    }

    public String getAdUnit() {
        return adUnit;
    }

    public String getPlacement() {
        return placement;
    }
}
