// Stand-in for the LINE login SDK (com.linecorp.linesdk): only the members this SDK calls; not the vendor's code.
package com.linecorp.linesdk;

public final class LineAccessToken {
    private final String tokenString;

    public LineAccessToken(String tokenString) {
        this.tokenString = tokenString;
    }

    public String getTokenString() {
        return tokenString;
    }
}
