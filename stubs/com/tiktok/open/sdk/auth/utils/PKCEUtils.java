// Stand-in for the TikTok Login Kit (com.tiktok.open.sdk.auth): only the members this SDK calls; not the vendor's code.
package com.tiktok.open.sdk.auth.utils;

import android.util.Base64;

import java.security.SecureRandom;

public final class PKCEUtils {
    private PKCEUtils() {
    }

    /** A fresh PKCE code verifier: 32 random bytes, URL-safe Base64 without padding (43 chars). */
    public static String generateCodeVerifier() {
        byte[] bytes = new byte[32];
        new SecureRandom().nextBytes(bytes);
        return Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }
}
