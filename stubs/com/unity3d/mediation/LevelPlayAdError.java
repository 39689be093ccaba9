// Stand-in for the LevelPlay / IronSource mediation SDK (com.ironsource, com.unity3d.mediation): only the members this SDK calls; not the vendor's code.
package com.unity3d.mediation;

public final class LevelPlayAdError {
    private final String adUnitId;
    private final int code;
    private final String message;

    public LevelPlayAdError(String adUnitId, int code, String message) {
        this.adUnitId = adUnitId;
        this.code = code;
        this.message = message;
    }

    /** A non-empty unit id loads; an empty one fails with this error. */
    public static LevelPlayAdError checkUnitId(String adUnitId) {
        return adUnitId == null || adUnitId.isEmpty() ? new LevelPlayAdError(adUnitId, 626, "Empty ad unit id") : null;
    }

    @Override
    public String toString() {
        return "LevelPlayAdError{adUnitId=" + adUnitId + ", code=" + code + ", message=" + message + "}";
    }
}
