// Stand-in for the AppLovin MAX SDK (com.applovin): only the members this SDK calls; not the vendor's code.
package com.applovin.mediation;

public final class MaxError {
    private final int code;
    private final String message;

    public MaxError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "MaxError(" + code + ", " + message + ")";
    }
}
