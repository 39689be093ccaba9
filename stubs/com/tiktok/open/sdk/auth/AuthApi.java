// Stand-in for the TikTok Login Kit (com.tiktok.open.sdk.auth): only the members this SDK calls; not the vendor's code.
package com.tiktok.open.sdk.auth;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/**
 * How a login completes here: {@link #authorize} does not open a TikTok app; it sends the redirect
 * the app would send, a VIEW Intent on {@code redirectUri?code=...} (or {@code ?error_code=-2}
 * for a cancel), straight back to the calling activity with FLAG_ACTIVITY_SINGLE_TOP, so a
 * single-top caller gets it in onNewIntent. The code is the token of the system property
 * {@code standin.tiktok.account} ({@code id|name|token}); an unset property is a cancel, an empty
 * client key an error. Robolectric tests take the started Intent
 * ({@code shadowOf(activity).getNextStartedActivity()}) and hand it to the activity's onNewIntent
 * (e.g. {@code controller.newIntent(intent)}).
 */
public class AuthApi {
    public enum AuthMethod {
        TikTokApp
    }

    private final Activity activity;

    /** Keeps the activity only; nothing is read from it until authorize. */
    public AuthApi(Activity activity) {
        this.activity = activity;
    }

    public boolean authorize(AuthRequest request, AuthMethod method) {
        Uri.Builder redirect = Uri.parse(request.redirectUri).buildUpon()
                .appendQueryParameter("scopes", request.scope);
        String value = System.getProperty("standin.tiktok.account", "");
        if (request.clientKey == null || request.clientKey.isEmpty()) {
            redirect.appendQueryParameter("error_code", "-1")
                    .appendQueryParameter("error", "invalid_request")
                    .appendQueryParameter("error_description", "client key is empty");
        } else if (value.isEmpty()) {
            redirect.appendQueryParameter("error_code", "-2")
                    .appendQueryParameter("error", "access_denied")
                    .appendQueryParameter("error_description", "user cancelled");
        } else {
            String[] p = value.split("\\|", -1);
            redirect.appendQueryParameter("code", p.length > 2 ? p[2] : "");
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, redirect.build())
                .setClass(activity, activity.getClass())
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        try {
            activity.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    /** Null unless the Intent is a redirect to redirectUrl. */
    public AuthResponse getAuthResponseFromIntent(Intent intent, String redirectUrl) {
        Uri data = intent == null ? null : intent.getData();
        if (data == null || !data.toString().startsWith(redirectUrl)) return null;
        String code = data.getQueryParameter("code");
        String errorCode = data.getQueryParameter("error_code");
        return new AuthResponse(
                code == null ? "" : code,
                errorCode == null ? 0 : Integer.parseInt(errorCode),
                null,
                data.getQueryParameter("error"),
                data.getQueryParameter("error_description"));
    }
}
