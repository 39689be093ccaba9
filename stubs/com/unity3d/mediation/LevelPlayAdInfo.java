// Stand-in for the LevelPlay / IronSource mediation SDK (com.ironsource, com.unity3d.mediation): only the members this SDK calls; not the vendor's code.
package com.unity3d.mediation;

/** The ad a listener event is about; the calling code only hands it on, so it carries nothing more. */
public final class LevelPlayAdInfo {
}
