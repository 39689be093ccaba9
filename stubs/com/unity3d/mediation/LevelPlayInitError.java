// Stand-in for the LevelPlay / IronSource mediation SDK (com.ironsource, com.unity3d.mediation): only the members this SDK calls; not the vendor's code.
package com.unity3d.mediation;

/** A failed init; the calling code reads nothing of it. */
public final class LevelPlayInitError {
    LevelPlayInitError() {
    }
}
