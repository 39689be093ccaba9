// Stand-in for the Kakao SDK v2 (com.kakao.sdk): only the members this SDK calls; not the vendor's code.
package com.kakao.sdk.user;

import android.content.Context;

import com.kakao.sdk.auth.model.OAuthToken;
import com.kakao.sdk.common.KakaoSdk;
import com.kakao.sdk.common.model.ClientError;
import com.kakao.sdk.common.model.ClientErrorCause;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Both logins complete at once, on the calling thread, with the token of the system property
 * {@code standin.kakao.account} ({@code id|name|token}); unset is a cancel
 * (ClientError with ClientErrorCause.Cancelled), and a login before KakaoSdk.init fails.
 */
public final class UserApiClient {
    public static final UserApiClient instance = new UserApiClient();

    private UserApiClient() {
    }

    /** True when the KakaoTalk app is installed. */
    public boolean isKakaoTalkLoginAvailable(Context context) {
        return context.getPackageManager().getLaunchIntentForPackage("com.kakao.talk") != null;
    }

    public void loginWithKakaoTalk(Context context, Function2<? super OAuthToken, ? super Throwable, Unit> callback) {
        login(callback);
    }

    public void loginWithKakaoAccount(Context context, Function2<? super OAuthToken, ? super Throwable, Unit> callback) {
        login(callback);
    }

    private static void login(Function2<? super OAuthToken, ? super Throwable, Unit> callback) {
        if (!KakaoSdk.isInitialized()) {
            callback.invoke(null, new ClientError(ClientErrorCause.IllegalState, "KakaoSdk.init was not called"));
            return;
        }
        String value = System.getProperty("standin.kakao.account", "");
        if (value.isEmpty()) {
            callback.invoke(null, new ClientError(ClientErrorCause.Cancelled, "user cancelled"));
            return;
        }
        String[] p = value.split("\\|", -1);
        callback.invoke(new OAuthToken(p.length > 2 ? p[2] : ""), null);
    }
}
