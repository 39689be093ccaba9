// Stand-in for Google Sign-In (play-services-auth): only the members this SDK calls; not the vendor's code.
package com.google.android.gms.auth.api;

import com.google.android.gms.auth.api.signin.GoogleSignInApi;

/** Entry point of the legacy sign-in API: callers read {@code Auth.GoogleSignInApi}. */
public final class Auth {
    public static final GoogleSignInApi GoogleSignInApi = new GoogleSignInApi();

    private Auth() {
    }
}
