// Stand-in for the Kakao SDK v2 (com.kakao.sdk): only the members this SDK calls; not the vendor's code.
package com.kakao.sdk.auth.model;

public final class OAuthToken {
    private final String accessToken;

    public OAuthToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
