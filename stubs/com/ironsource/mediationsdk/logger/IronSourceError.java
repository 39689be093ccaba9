// Stand-in for the LevelPlay / IronSource mediation SDK (com.ironsource, com.unity3d.mediation): only the members this SDK calls; not the vendor's code.
package com.ironsource.mediationsdk.logger;

public final class IronSourceError {
    private final int code;
    private final String message;

    public IronSourceError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "IronSourceError(" + code + ", " + message + ")";
    }
}
