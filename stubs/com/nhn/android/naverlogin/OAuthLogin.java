// Stand-in for the Naver login SDK (com.nhn.android.naverlogin): only the members this SDK calls; not the vendor's code.
package com.nhn.android.naverlogin;

import android.app.Activity;
import android.content.Context;

import com.nhn.android.naverlogin.data.OAuthErrorCode;

/**
 * Also probed with Class.forName (InitData). startOauthLoginActivity answers through the handler
 * (posted on its looper): with the system property {@code standin.naver.account}
 * ({@code id|name|token}) the token becomes the access token; unset is a user cancel; without a
 * client id from init it is an error. logout forgets the token.
 */
public final class OAuthLogin {
    private static final OAuthLogin INSTANCE = new OAuthLogin();
    private String clientId = "";
    private String accessToken;
    private OAuthErrorCode lastError = OAuthErrorCode.NONE;

    private OAuthLogin() {
    }

    public static OAuthLogin getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String clientId, String clientSecret, String clientName) {
        this.clientId = clientId == null ? "" : clientId;
    }

    public void startOauthLoginActivity(Activity activity, OAuthLoginHandler handler) {
        String value = System.getProperty("standin.naver.account", "");
        if (clientId.isEmpty()) {
            lastError = OAuthErrorCode.CLIENT_ERROR_NO_CLIENTID;
        } else if (value.isEmpty()) {
            lastError = OAuthErrorCode.CLIENT_USER_CANCEL;
        } else {
            String[] p = value.split("\\|", -1);
            accessToken = p.length > 2 ? p[2] : "";
            lastError = OAuthErrorCode.NONE;
        }
        boolean success = lastError == OAuthErrorCode.NONE;
        handler.post(() -> handler.run(success));
    }

    public String getAccessToken(Context context) {
        return accessToken;
    }

    public OAuthErrorCode getLastErrorCode(Context context) {
        return lastError;
    }

    public String getLastErrorDesc(Context context) {
        return lastError.desc;
    }

    public void logout(Context context) {
        accessToken = null;
    }
}
