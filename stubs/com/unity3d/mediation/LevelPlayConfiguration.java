// Stand-in for the LevelPlay / IronSource mediation SDK (com.ironsource, com.unity3d.mediation): only the members this SDK calls; not the vendor's code.
package com.unity3d.mediation;

/** Handed to the init listener; the calling code reads none of it. */
public final class LevelPlayConfiguration {
    LevelPlayConfiguration() {}
}
