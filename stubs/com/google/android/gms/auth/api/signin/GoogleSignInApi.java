// Stand-in for Google Sign-In (play-services-auth): only the members this SDK calls; not the vendor's code.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.Status;

/** Reads the result Intent that {@link GoogleSignIn#standInResultIntent()} builds. */
public final class GoogleSignInApi {

    /** Returns null when the Intent carries no sign-in result (as the real API does). */
    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        if (data == null || !data.hasExtra(GoogleSignIn.EXTRA_STATUS)) return null;
        int code = data.getIntExtra(GoogleSignIn.EXTRA_STATUS, GoogleSignInStatusCodes.SIGN_IN_CANCELLED);
        if (code != 0) return new GoogleSignInResult(new Status(code), null);
        GoogleSignInAccount account = new GoogleSignInAccount(
                data.getStringExtra(GoogleSignIn.EXTRA_ID),
                data.getStringExtra(GoogleSignIn.EXTRA_NAME),
                data.getStringExtra(GoogleSignIn.EXTRA_TOKEN));
        GoogleSignIn.signedIn = account;
        return new GoogleSignInResult(Status.RESULT_SUCCESS, account);
    }
}
