// Stand-in for the TapTap login SDK (com.taptap.sdk, TapSDK v3): only the members this SDK calls; not the vendor's code.
package com.taptap.sdk;

import android.app.Activity;
import android.content.Context;

/**
 * startTapLogin completes at once, on the calling thread, through the registered callback: with the
 * system property {@code standin.taptap.account} ({@code id|name|token}) the token becomes the
 * current access token (no MAC key: mac_key is "") and id/name the current profile; unset is a
 * cancel; before init it is an error.
 */
public final class TapLoginHelper {
    public interface TapLoginResultCallback {
        void onLoginSuccess(AccessToken accessToken);

        void onLoginCancel();

        void onLoginError(AccountGlobalError error);
    }

    private static String clientId;
    private static LoginSdkConfig config;
    private static TapLoginResultCallback callback;
    private static AccessToken currentToken;
    private static Profile currentProfile;

    private TapLoginHelper() {
    }

    public static void init(Context context, String clientId, LoginSdkConfig config) {
        TapLoginHelper.clientId = clientId;
        TapLoginHelper.config = config;
    }

    public static void registerLoginCallback(TapLoginResultCallback callback) {
        TapLoginHelper.callback = callback;
    }

    /** Null until a login succeeds. */
    public static AccessToken getCurrentAccessToken() {
        return currentToken;
    }

    public static Profile getCurrentProfile() {
        return currentProfile;
    }

    public static void startTapLogin(Activity activity, String[] permissions) {
        if (callback == null) return;
        if (clientId == null || clientId.isEmpty()) {
            callback.onLoginError(new AccountGlobalError("TapLoginHelper.init was not called"));
            return;
        }
        String value = System.getProperty("standin.taptap.account", "");
        if (value.isEmpty()) {
            callback.onLoginCancel();
            return;
        }
        String[] p = value.split("\\|", -1);
        currentProfile = new Profile(p[0], p.length > 1 ? p[1] : "");
        currentToken = new AccessToken(p.length > 2 ? p[2] : "", "");
        callback.onLoginSuccess(currentToken);
    }
}
