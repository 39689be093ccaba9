// Stand-in for the Meta Audience Network SDK (com.facebook.ads): only the members this SDK calls; not the vendor's code.
package com.facebook.ads;

public final class AdError {
    private final String errorMessage;

    public AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
