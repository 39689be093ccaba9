// Stand-in for the LevelPlay / IronSource mediation SDK (com.ironsource, com.unity3d.mediation): only the members this SDK calls; not the vendor's code.
package com.ironsource.adqualitysdk.sdk;

public enum ISAdQualityInitError { EMPTY_APP_KEY }
