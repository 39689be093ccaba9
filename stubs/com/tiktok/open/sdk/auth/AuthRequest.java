// Stand-in for the TikTok Login Kit (com.tiktok.open.sdk.auth): only the members this SDK calls; not the vendor's code.
package com.tiktok.open.sdk.auth;

public final class AuthRequest {
    final String clientKey;
    final String scope;
    final String redirectUri;
    final String codeVerifier;

    public AuthRequest(String clientKey, String scope, String redirectUri, String codeVerifier) {
        this.clientKey = clientKey;
        this.scope = scope;
        this.redirectUri = redirectUri;
        this.codeVerifier = codeVerifier;
    }
}
