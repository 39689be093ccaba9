// Stand-in for Google Sign-In (play-services-auth): only the members this SDK calls; not the vendor's code.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

/**
 * How a sign-in completes here: the caller starts {@link GoogleSignInClient#getSignInIntent()} for
 * result and reads the answer with {@code Auth.GoogleSignInApi.getSignInResultFromIntent(data)} in
 * onActivityResult. Nothing on the device answers that Intent, so the answer is the Intent built by
 * {@link #standInResultIntent()}: it carries the identity of the system property
 * {@code standin.google.account} ({@code id|name|token}; the token is the id token), or the
 * cancel status 12501 when the property is unset. Robolectric tests hand it back with
 * {@code shadowOf(activity).receiveResult(signInIntent, RESULT_OK, GoogleSignIn.standInResultIntent())}.
 */
public final class GoogleSignIn {
    static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    static final String EXTRA_STATUS = "standin.google.status";
    static final String EXTRA_ID = "standin.google.id";
    static final String EXTRA_NAME = "standin.google.name";
    static final String EXTRA_TOKEN = "standin.google.token";

    /** The account of the last successful sign-in; signOut clears it. */
    static GoogleSignInAccount signedIn;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    /** The result a sign-in screen would return for the identity set now (see the class comment). */
    public static Intent standInResultIntent() {
        String value = System.getProperty("standin.google.account", "");
        Intent data = new Intent();
        if (value.isEmpty()) {
            return data.putExtra(EXTRA_STATUS, GoogleSignInStatusCodes.SIGN_IN_CANCELLED);
        }
        String[] p = value.split("\\|", -1);
        return data.putExtra(EXTRA_STATUS, 0)
                .putExtra(EXTRA_ID, p[0])
                .putExtra(EXTRA_NAME, p.length > 1 ? p[1] : "")
                .putExtra(EXTRA_TOKEN, p.length > 2 ? p[2] : "");
    }
}
