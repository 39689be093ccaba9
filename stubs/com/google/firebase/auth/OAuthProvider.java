// Stand-in for Firebase Authentication (com.google.firebase.auth): only the members this SDK calls; not the vendor's code.
package com.google.firebase.auth;

public final class OAuthProvider {
    final String providerId;

    private OAuthProvider(String providerId) {
        this.providerId = providerId;
    }

    public static Builder newBuilder(String providerId) {
        return new Builder(providerId);
    }

    public static final class Builder {
        private final String providerId;

        Builder(String providerId) {
            this.providerId = providerId;
        }

        public OAuthProvider build() {
            return new OAuthProvider(providerId);
        }
    }
}
