// Stand-in for the LINE login SDK (com.linecorp.linesdk): only the members this SDK calls; not the vendor's code.
package com.linecorp.linesdk.api;

/** The stand-in login keeps no session (no LINE server exists here), so logout has nothing to end. */
public final class LineApiClient {
    LineApiClient() {
    }

    public void logout() {
    }
}
