// Stand-in for the LevelPlay / IronSource mediation SDK (com.ironsource, com.unity3d.mediation): only the members this SDK calls; not the vendor's code.
package com.unity3d.mediation;

/** A failed load or show; the calling code only hands it on, so it carries nothing more. */
public final class LevelPlayAdError {
    public LevelPlayAdError() {
    }

    /** A non-empty unit id loads; an empty one fails with this error. */
    public static LevelPlayAdError checkUnitId(String adUnitId) {
        return adUnitId == null || adUnitId.isEmpty() ? new LevelPlayAdError() : null;
    }
}
