// Stand-in for Twitter Kit (com.twitter.sdk.android.core): only the members this SDK calls; not the vendor's code.
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

/**
 * How an authorization completes here: authorize starts an Intent for result (request code
 * {@link #getRequestCode()}) that no screen answers; the answer is the Intent {@link
 * #standInResultIntent()} builds from the system property {@code standin.twitter.account}
 * ({@code id|name|token[|secret]}, id a number), or a cancel when it is unset (Robolectric tests:
 * {@code shadowOf(activity).receiveResult(started, RESULT_OK, TwitterAuthClient.standInResultIntent())}).
 * Every failure, a cancel included, reaches the callback's failure.
 */
public class TwitterAuthClient {
    private static final int REQUEST_CODE = 140;
    private final TwitterCore core = TwitterCore.getInstance();
    private Callback<TwitterSession> pending;

    public void authorize(Activity activity, Callback<TwitterSession> callback) {
        pending = callback;
        activity.startActivityForResult(new Intent("com.twitter.sdk.android.AUTHORIZE"), REQUEST_CODE);
    }

    public int getRequestCode() {
        return REQUEST_CODE;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Callback<TwitterSession> callback = pending;
        if (requestCode != REQUEST_CODE || callback == null) return;
        pending = null;
        String id = data == null ? null : data.getStringExtra("standin.twitter.id");
        if (resultCode != Activity.RESULT_OK || id == null || id.isEmpty()) {
            callback.failure(new TwitterException("Authorize failed."));
            return;
        }
        TwitterSession session = new TwitterSession(
                new TwitterAuthToken(data.getStringExtra("token"), data.getStringExtra("secret")),
                Long.parseLong(id), data.getStringExtra("name"));
        core.getSessionManager().setActiveSession(session);
        callback.success(new Result<>(session));
    }

    /** The result the authorize screen would return for the identity set now (see the class comment). */
    public static Intent standInResultIntent() {
        String[] p = System.getProperty("standin.twitter.account", "").split("\\|", -1);
        return new Intent().putExtra("standin.twitter.id", p[0])
                .putExtra("name", p.length > 1 ? p[1] : "")
                .putExtra("token", p.length > 2 ? p[2] : "")
                .putExtra("secret", p.length > 3 ? p[3] : "");
    }
}
