// Stand-in for the LINE login SDK (com.linecorp.linesdk): only the members this SDK calls; not the vendor's code.
package com.linecorp.linesdk.auth;

import android.content.Context;
import android.content.Intent;

import com.linecorp.linesdk.LineAccessToken;
import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.LineCredential;
import com.linecorp.linesdk.LineProfile;

/**
 * How a login completes here: the caller starts {@link #getLoginIntent} for result; no screen
 * answers it, so the answer is the Intent {@link #standInResultIntent()} builds from the system
 * property {@code standin.line.account} ({@code id|name|token}), a cancel when it is unset
 * (Robolectric tests: {@code shadowOf(activity).receiveResult(started, RESULT_OK,
 * LineLoginApi.standInResultIntent())}). A missing result reads as an internal error.
 */
public final class LineLoginApi {
    private LineLoginApi() {
    }

    public static Intent getLoginIntent(Context context, String channelId) {
        return new Intent("com.linecorp.linesdk.LOGIN").putExtra("channelId", channelId);
    }

    public static LineLoginResult getLoginResultFromIntent(Intent intent) {
        if (intent == null || !intent.hasExtra("standin.line.id")) {
            return new LineLoginResult(LineApiResponseCode.INTERNAL_ERROR, null, null);
        }
        String id = intent.getStringExtra("standin.line.id");
        if (id.isEmpty()) return new LineLoginResult(LineApiResponseCode.CANCEL, null, null);
        return new LineLoginResult(LineApiResponseCode.SUCCESS,
                new LineProfile(id, intent.getStringExtra("name")),
                new LineCredential(new LineAccessToken(intent.getStringExtra("token"))));
    }

    /** The result a login screen would return for the identity set now (see the class comment). */
    public static Intent standInResultIntent() {
        String[] p = System.getProperty("standin.line.account", "").split("\\|", -1);
        return new Intent().putExtra("standin.line.id", p[0])
                .putExtra("name", p.length > 1 ? p[1] : "")
                .putExtra("token", p.length > 2 ? p[2] : "");
    }
}
