// Stand-in for Google Sign-In (play-services-auth): only the members this SDK calls; not the vendor's code.
package com.google.android.gms.auth.api.signin;

public final class GoogleSignInStatusCodes {
    /** The user closed the sign-in screen. */
    public static final int SIGN_IN_CANCELLED = 12501;

    private GoogleSignInStatusCodes() {
    }
}
