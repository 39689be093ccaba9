// Stand-in for Firebase Authentication (com.google.firebase.auth): only the members this SDK calls; not the vendor's code.
package com.google.firebase.auth;

import android.app.Activity;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Also probed with Class.forName (InitData, for Apple sign-in). startActivityForSignInWithProvider
 * completes at once: with the system property {@code standin.<provider>.account}
 * ({@code id|name|token}; provider "apple" for "apple.com") the user is signed in with that id,
 * name and id token; unset is a user cancel (ERROR_WEB_CONTEXT_CANCELED).
 */
public final class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public Task<AuthResult> startActivityForSignInWithProvider(Activity activity, OAuthProvider provider) {
        String name = provider.providerId.replace(".com", "");
        String value = System.getProperty("standin." + name + ".account", "");
        if (value.isEmpty()) {
            return Tasks.forException(new FirebaseAuthException("ERROR_WEB_CONTEXT_CANCELED",
                    "The web operation was canceled by the user."));
        }
        String[] p = value.split("\\|", -1);
        FirebaseUser user = new FirebaseUser(p[0], p.length > 1 ? p[1] : "");
        OAuthCredential credential = new OAuthCredential(p.length > 2 ? p[2] : "");
        return Tasks.forResult(new AuthResult() {
            @Override
            public FirebaseUser getUser() {
                return user;
            }

            @Override
            public AuthCredential getCredential() {
                return credential;
            }
        });
    }
}
