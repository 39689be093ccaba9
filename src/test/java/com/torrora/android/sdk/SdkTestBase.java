package com.torrora.android.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.torrelia.login.AccountApi;
import com.torrelia.login.ApiCallback;
import com.torrelia.login.CallbackRegistry;
import com.torrelia.login.GameDataManager;
import com.torrelia.login.HeartBeatHelper;
import com.torrelia.login.SdkConfig;
import com.torrelia.login.SdkException;
import com.torrora.android.sdk.bean.QGUserData;
import com.torrora.android.sdk.model.QGUserHolder;
import com.torrora.android.sdk.thirdlogin.TGLoginActivity;
import com.torrora.backend.BackendServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the SDK's tests: the backend stand-in on the manifest's port, a game activity, and the
 * SDK started through QuickGameManager.init as a game does. Every callback the game receives is
 * recorded in {@link #events}.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    protected BackendServer server;
    protected Activity game;
    protected final List<String> events = new ArrayList<>();
    protected QGUserData loggedInUser;
    protected QGUserHolder lastLogin;

    protected final QuickGameManager.SDKCallback sdkCallback = new QuickGameManager.SDKCallback() {
        @Override
        public void onInitFinished(boolean isSuccess, String error) {
            events.add("init:" + isSuccess + ":" + error);
        }

        @Override
        public void onLoginFinished(QGUserData userData, QGUserHolder holder) {
            loggedInUser = userData;
            lastLogin = holder;
            events.add("login:" + holder.getStateCode() + ":" + (userData == null ? null : userData.getUid()));
        }

        @Override
        public void onLogout() {
            events.add("logout");
        }

        @Override
        public void onGooglePlaySub(String productId, String profileId, boolean autoRenewing, boolean success) {
            events.add("sub:" + productId + ":" + success);
        }
    };

    @Before
    public void startBackendAndGame() {
        server = BackendServer.start();
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stopBackend() {
        HeartBeatHelper.INSTANCE.stop();
        GameDataManager.INSTANCE.clear();
        GameDataManager.INSTANCE.setLoggedIn(false);
        SdkConfig.getInstance().sdkReady = false;
        CallbackRegistry.INSTANCE.setSdkCallback(null);
        CallbackRegistry.INSTANCE.setSwitchAccountEventTraceListener(null);
        try {
            server.stop();
        } catch (IllegalStateException alreadyStopped) {
            // a test that takes the server down has stopped it already
        }
    }

    /** Starts the SDK as a game does and waits for onInitFinished. */
    protected void initSdk() {
        QuickGameManager.getInstance().init(game, "test-product", "test-secret", sdkCallback);
        waitFor(() -> events.stream().anyMatch(e -> e.startsWith("init:")));
    }

    /** Starts the SDK and logs a guest in as the login screen does: account API, then the facade. */
    protected String loginAsGuest() {
        initSdk();
        boolean[] done = new boolean[1];
        AccountApi.INSTANCE.loginAsGuest(new ApiCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                done[0] = true;
            }

            @Override
            public void onFailed(SdkException error) {
                throw new AssertionError(error.getErrorMessage());
            }
        });
        waitFor(() -> done[0]);
        QGUserHolder holder = new QGUserHolder();
        holder.setStateCode(QGUserHolder.LOGIN_SUCCESS);
        GameSdk.getInstance().loginFinishNotifyGame(holder);
        return loggedInUser.getUid();
    }

    /** Runs the main looper until the condition holds (server answers arrive on worker threads). */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    /** The next activity the given activity started, created and resumed like the system would. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> ActivityController<T> launchStarted(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("expected " + type.getSimpleName() + " to be started, got " + intent,
                intent != null && intent.getComponent() != null
                        && type.getName().equals(intent.getComponent().getClassName()));
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Telegram's page returns to the server's callback page, which hands the user to the bridge. */
    protected static void telegramSignIn(Activity screen, String uid, String name) throws Exception {
        IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        TGLoginActivity tg = Robolectric.buildActivity(TGLoginActivity.class, started.intent).setup().get();
        WebView web = tg.findViewById(R.id.web_view);
        shadowOf(web).getWebViewClient().onPageFinished(web, web.getUrl());
        Object bridge = shadowOf(web).getJavascriptInterface("JObject");
        bridge.getClass().getMethod("callAndroidFunction", String.class).invoke(bridge,
                "{\"action\":\"telegramOauth\",\"params\":{\"userId\":\"" + uid + "\",\"firstName\":\"" + name + "\"}}");
        shadowOf(screen).receiveResult(started.intent, shadowOf(tg).getResultCode(), shadowOf(tg).getResultIntent());
    }

    /** Presses the button of a showing dialog that says [word], as a player would. */
    protected static void press(Dialog dialog, String word) {
        assertTrue(dialog.isShowing());
        ArrayList<View> found = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, word, View.FIND_VIEWS_WITH_TEXT);
        found.removeIf(v -> !(v instanceof Button) || !word.contentEquals(((Button) v).getText()));
        assertEquals(word, 1, found.size());
        found.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
