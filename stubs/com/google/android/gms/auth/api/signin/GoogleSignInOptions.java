// Stand-in for Google Sign-In (play-services-auth): only the members this SDK calls; not the vendor's code.
package com.google.android.gms.auth.api.signin;

/** What a sign-in asks for; the stand-in keeps the values but the result does not depend on them. */
public final class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(false, false, null);

    final boolean email;
    final boolean id;
    final String serverClientId;

    private GoogleSignInOptions(boolean email, boolean id, String serverClientId) {
        this.email = email;
        this.id = id;
        this.serverClientId = serverClientId;
    }

    public static final class Builder {
        private boolean email;
        private boolean id;
        private String serverClientId;

        public Builder(GoogleSignInOptions base) {
            email = base.email;
            id = base.id;
            serverClientId = base.serverClientId;
        }

        public Builder requestEmail() {
            email = true;
            return this;
        }

        public Builder requestId() {
            id = true;
            return this;
        }

        public Builder requestIdToken(String serverClientId) {
            this.serverClientId = serverClientId;
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(email, id, serverClientId);
        }
    }
}
