// Stand-in for the Facebook login SDK (com.facebook.login): only the members this SDK calls; not the vendor's code.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.internal.CallbackManagerImpl;

import java.util.ArrayList;
import java.util.Collection;

/**
 * How a login completes here: logInWithReadPermissions starts an Intent for result (request code
 * {@link #REQUEST_CODE}) that no screen answers; the answer is the Intent {@link
 * #standInResultIntent()} builds, from the system property {@code standin.facebook.account}
 * ({@code id|name|token}), or a cancel when it is unset. The host hands it to the CallbackManager
 * through onActivityResult (Robolectric tests: {@code shadowOf(activity).receiveResult(started,
 * RESULT_OK, LoginManager.standInResultIntent())}); a RESULT_CANCELED result is a cancel, a result
 * without login data an error.
 */
public final class LoginManager {
    public static final int REQUEST_CODE = 64206;
    private static final String EXTRA_ID = "standin.facebook.id";
    private static final String EXTRA_CANCEL = "standin.facebook.cancel";
    private static final LoginManager INSTANCE = new LoginManager();

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(REQUEST_CODE,
                (resultCode, data) -> deliver(resultCode, data, callback));
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent("com.facebook.LOGIN")
                .putStringArrayListExtra("permissions", new ArrayList<>(permissions));
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public void logOut() {
        Profile.setCurrentProfile(null);
    }

    /** The result a login screen would return for the identity set now (see the class comment). */
    public static Intent standInResultIntent() {
        String value = System.getProperty("standin.facebook.account", "");
        Intent data = new Intent();
        if (value.isEmpty()) return data.putExtra(EXTRA_CANCEL, true);
        String[] p = value.split("\\|", -1);
        return data.putExtra(EXTRA_ID, p[0])
                .putExtra("name", p.length > 1 ? p[1] : "")
                .putExtra("token", p.length > 2 ? p[2] : "");
    }

    private static boolean deliver(int resultCode, Intent data, FacebookCallback<LoginResult> callback) {
        if (resultCode == Activity.RESULT_CANCELED || data != null && data.hasExtra(EXTRA_CANCEL)) {
            callback.onCancel();
        } else if (data == null || !data.hasExtra(EXTRA_ID)) {
            callback.onError(new FacebookException("no login result"));
        } else {
            Profile.setCurrentProfile(new Profile(data.getStringExtra("name")));
            callback.onSuccess(new LoginResult(
                    new AccessToken(data.getStringExtra("token"), data.getStringExtra(EXTRA_ID))));
        }
        return true;
    }
}
