// Stand-in for the LevelPlay / IronSource mediation SDK (com.ironsource, com.unity3d.mediation): only the members this SDK calls; not the vendor's code.
package com.unity3d.mediation;

public final class LevelPlayInitError {
    private final int code;
    private final String message;

    LevelPlayInitError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "LevelPlayInitError{code=" + code + ", message=" + message + "}";
    }
}
