// Stand-in for the LevelPlay / IronSource mediation SDK (com.ironsource, com.unity3d.mediation): only the members this SDK calls; not the vendor's code.
package com.ironsource.mediationsdk.impressionData;

public interface ImpressionDataListener {
    void onImpressionSuccess(ImpressionData impressionData);
}
