// Stand-in for the LevelPlay / IronSource mediation SDK (com.ironsource, com.unity3d.mediation): only the members this SDK calls; not the vendor's code.
package com.unity3d.mediation;

/** Only the standard banner size; the callers just pass a size through. */
public final class LevelPlayAdSize {
    public static final LevelPlayAdSize BANNER = new LevelPlayAdSize(50);

    private final int heightDp;

    private LevelPlayAdSize(int heightDp) {
        this.heightDp = heightDp;
    }

    public int getHeight() {
        return heightDp;
    }
}
