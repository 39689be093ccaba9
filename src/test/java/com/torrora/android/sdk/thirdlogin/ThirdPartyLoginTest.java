/*
 * Drives each third-party sign-in path end to end against the test backend and checks what the
 * game and the server see. The tests cover the facade's standalone logins, the login screen's
 * provider buttons, the bind check, switching to a saved third-party account and provider
 * sign-out. Each case sets the provider identity to return through a system property named after
 * the provider, in the form uid|name|token. It then starts a login and answers the provider screen
 * that the SDK opened. Finally it asserts the state code sent to the game and the first link value
 * that the server stored for that openType.
 */
package com.torrora.android.sdk.thirdlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.widget.CheckBox;

import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.linecorp.linesdk.auth.LineLoginApi;
import com.sdk.TikTokLoginHelper;
import com.torrelia.login.LastLoginManager;
import com.torrora.android.sdk.GameConfig;
import com.torrora.android.sdk.QuickGameManager;
import com.torrora.android.sdk.QuickSdkApplication;
import com.torrora.android.sdk.R;
import com.torrora.android.sdk.SdkTestBase;
import com.torrora.android.sdk.activity.CheckThirdLoginBindActivity;
import com.torrora.android.sdk.activity.FacebookLoginActivity;
import com.torrora.android.sdk.activity.GoogleLoginActivity;
import com.torrora.android.sdk.bean.HistoryThirdInfo;
import com.torrora.android.sdk.bean.QGUserData;
import com.torrora.android.sdk.listener.CheckThirdLoginListener;
import com.torrora.android.sdk.listener.SwitchAccountListener;
import com.torrora.android.sdk.login.HWLoginActivity;
import com.torrora.android.sdk.login.activity.AppleLoginActivity;
import com.torrora.android.sdk.login.activity.Login11Activity;
import com.torrora.android.sdk.login.activity.PlayGameLoginActivity;
import com.torrora.android.sdk.login.activity.TTLoginActivity;
import com.torrora.android.sdk.login.activity.VKLoginActivity;
import com.torrora.android.sdk.switchaccount.SwitchAccountWithThirdInfoActivity;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Third-party sign-in: the facade's standalone logins, the login screen's buttons, bind check, switch, logout. */
public class ThirdPartyLoginTest extends SdkTestBase {
    /**
     * Every provider whose identity property a test may set; forgetIdentities clears all of them
     * so no identity carries over into the next test.
     */
    private static final List<String> IDENTITIES = Arrays.asList("facebook", "google", "line", "vk", "apple",
            "playgames", "tiktok", "kakao", "naver", "taptap", "qooapp", "twitter");
    /**
     * The activity that loginByType expects the facade to start for each openType; launchStarted
     * fails the test if another activity was started.
     */
    private static final Map<String, Class<? extends Activity>> STANDALONE = Map.of("6", FacebookLoginActivity.class,
            "8", GoogleLoginActivity.class, "11", Login11Activity.class, "14", VKLoginActivity.class,
            "16", AppleLoginActivity.class, "17", PlayGameLoginActivity.class, "27", TTLoginActivity.class,
            "33", EpicLoginAct.class);

    /**
     * Runs before SdkTestBase's setup is used. The client keys must be in the manifest metadata
     * before QuickSdkApplication.onCreate reads the application's configuration.
     */
    @Before
    public void start() {
        meta("TikTok_ClientKey", "tiktok-key");
        meta("KAKAO_APPKEY", "kakao-key");
        meta("TapTap_Client_ID", "tap-id");
        meta("NaverGame_ClientId", "naver-id");
        QuickSdkApplication.onCreate(RuntimeEnvironment.getApplication());
        // Without this, a login saved by an earlier test could be reused, and the login under test
        // would never be reached.
        LastLoginManager.INSTANCE.clearLastLogin();
    }

    @After
    public void forgetIdentities() {
        for (String p : IDENTITIES) System.clearProperty("standin." + p + ".account");
        // The game config is set per test, so it is reset here so that flags like noAutoLogin do
        // not leak into later tests.
        QuickGameManager.getInstance().setGameConfig(null);
    }

    @Test
    public void eachStandaloneLoginLinksTheProviderAccountAndReportsState1() {
        QuickGameManager.getInstance().setGameConfig(new GameConfig().setNoAutoLogin(true));
        initSdk();
        // Columns are openType, provider property (null for "33", whose answer arrives as a deep
        // link), the identity or answer, and the expected first link value. For example, "14" with
        // "77|Vee|vk-tok" links "77", while "27" with "tt1|Tia|tt-code" links "token:tt-code".
        String[][] cases = {
                {"6", "facebook", "fb1|Fay|fb-tok", "fb1"}, {"8", "google", "g1|Gus|g-tok", "g1"},
                {"11", "line", "ln1|Lin|ln-tok", "ln1"}, {"14", "vk", "77|Vee|vk-tok", "77"},
                {"16", "apple", "ap1|Ann|ap-tok", "ap1"}, {"17", "playgames", "pg1|Pat|pg-tok", "pg1"},
                {"27", "tiktok", "tt1|Tia|tt-code", "token:tt-code"}, {"33", null, "ep-code", "token:ep-code"}};
        for (String[] c : cases) {
            if (c[1] != null) System.setProperty("standin." + c[1] + ".account", c[2]);
            // Cleared on each pass so the wait below only passes on this case's login, not on the
            // previous case's state 1.
            lastLogin = null;
            loginByType(c[0], c[2]);
            waitFor(() -> lastLogin != null && lastLogin.getStateCode() == 1);
            assertEquals(c[0], c[3], server.account(loggedInUser.getUid()).links.get(c[0])[0]);
        }
    }

    /**
     * Uses noLoginView so that a cancel is reported to the game as state 2 instead of opening the
     * login screen.
     */
    @Test
    public void cancelGivesState2OrTheLoginScreenAndErrorsGiveState3WithTheMessage() {
        QuickGameManager.getInstance().setGameConfig(new GameConfig().setNoAutoLogin(true).setNoLoginView(true));
        initSdk();
        // No facebook identity is set, so the provider answers with nothing to sign in. The game
        // gets state 2 and a null uid.
        loginByType("6", null);
        waitFor(() -> lastLogin != null);
        assertEquals("login:2:null", events.get(events.size() - 1));

        // "no-data" makes loginByType reply to LINE with null data, which the test expects to end
        // as state 3 with the LINE error text.
        Activity line = loginByType("11", "no-data");
        waitFor(() -> line.isFinishing());
        assertEquals(3, lastLogin.getStateCode());
        assertEquals("LINE login failed: INTERNAL_ERROR", lastLogin.getMsg());

        // An empty first field gives an identity without a uid, and the test expects the failure
        // message "missing userOpenId".
        System.setProperty("standin.apple.account", "|Nobody|ap-tok");
        loginByType("16", null);
        waitFor(() -> "missing userOpenId".equals(lastLogin.getMsg()));

        // The login view is now allowed, so a Google login with no identity set is expected to
        // open HWLoginActivity rather than report to the game.
        QuickGameManager.getInstance().setGameConfig(new GameConfig().setNoAutoLogin(true));
        Activity google = loginByType("8", null);
        assertEquals(HWLoginActivity.class.getName(), shadowOf(google).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The first facebook login stores a token. The second loginByType call is deliberately not
     * answered, so a state-1 login with the same uid must come from that saved token.
     */
    @Test
    public void aSavedTokenLogsInWithoutTheProvider() {
        initSdk();
        System.setProperty("standin.facebook.account", "fb1|Fay|fb-tok");
        loginByType("6", "");
        waitFor(() -> lastLogin != null);
        String uid = loggedInUser.getUid();
        lastLogin = null;

        QuickGameManager.getInstance().loginByType(game, "6");
        Activity again = launchStarted(game, FacebookLoginActivity.class).get();
        waitFor(() -> lastLogin != null);
        assertEquals("login:1:" + uid, events.get(events.size() - 1));
        IntentForResult provider = shadowOf(again).getNextStartedActivityForResult();
        // Passes if no activity was started for result, or if the one started is not Facebook's
        // login request.
        assertTrue(provider == null || provider.requestCode != LoginManager.REQUEST_CODE);
    }

    @Test
    public void bindCheckTellsSameAnotherAccountAndCancel() {
        QuickGameManager.getInstance().setGameConfig(new GameConfig().setNoAutoLogin(true));
        initSdk();
        System.setProperty("standin.google.account", "g1|Gus|g-tok");
        loginByType("8", "");
        waitFor(() -> lastLogin != null);
        List<String> heard = new ArrayList<>();
        CheckThirdLoginListener listener = new CheckThirdLoginListener() {
            @Override public void onSameAccount() { heard.add("same"); }
            @Override public void onAnotherAccount() { heard.add("another"); }
            @Override public void onError(String msg) { heard.add("error:" + msg); }
            @Override public void onCancel() { heard.add("cancel"); }
        };
        // Checked against the bound g1 in turn: g1 is expected to give "same", g2 "another", and
        // an empty identity "cancel". Each check activity must finish after its answer.
        for (String identity : new String[]{"g1|Gus|g-tok", "g2|Gil|g-tok2", ""}) {
            System.setProperty("standin.google.account", identity);
            QuickGameManager.getInstance().checkThirdLoginBind(game, "8", listener);
            Activity check = launchStarted(game, CheckThirdLoginBindActivity.class).get();
            reply(check, GoogleSignIn.standInResultIntent());
            assertTrue(check.isFinishing());
        }
        assertEquals(Arrays.asList("same", "another", "cancel"), heard);
    }

    @Test
    public void switchingToASavedThirdPartyAccount() {
        QuickGameManager.getInstance().setGameConfig(new GameConfig().setNoAutoLogin(true));
        initSdk();
        System.setProperty("standin.facebook.account", "fb1|Fay|fb-tok");
        loginByType("6", "");
        waitFor(() -> lastLogin != null);
        String fayUid = loggedInUser.getUid();
        lastLogin = null;
        System.setProperty("standin.google.account", "g1|Gus|g-tok");
        loginByType("8", "");
        waitFor(() -> lastLogin != null);

        List<HistoryThirdInfo> history = QuickGameManager.getInstance().getThirdLoginHistory();
        // Expected format is uid:openType:name:currentUser. Fay's earlier facebook login comes
        // first, and only the Google login that is active now is current.
        assertEquals("[" + fayUid + ":6:Fay:false, " + loggedInUser.getUid() + ":8:Gus:true]", describe(history));

        List<String> heard = new ArrayList<>();
        QuickGameManager.getInstance().setSwitchAccountListener(new SwitchAccountListener() {
            @Override public void onSwitchSuccess(QGUserData data) { heard.add("ok:" + data.getUid()); }
            @Override public void onSwitchFailure(int code, String msg) { heard.add("fail:" + code); }
            @Override public void onSwitchCancelled() { heard.add("cancelled"); }
        });
        // The first switch to Fay is expected to succeed. Repeating it is expected to fail with
        // -3, and an unknown uid with -2. Each pass waits for exactly one more listener call.
        for (String uid : new String[]{fayUid, fayUid, "unknown"}) {
            int before = heard.size();
            QuickGameManager.getInstance().switchToThirdAccount(game, uid);
            launchStarted(game, SwitchAccountWithThirdInfoActivity.class);
            waitFor(() -> heard.size() > before);
        }
        assertEquals(Arrays.asList("ok:" + fayUid, "fail:-3", "fail:-2"), heard);
    }

    @Test
    public void providerSignOutFollowsAFailedScreenLoginAndTheGamesLogout() {
        QuickGameManager.getInstance().setGameConfig(new GameConfig().setNoAutoLogin(true));
        initSdk();
        // An identity with no uid makes the screen login fail. The Facebook profile set beforehand
        // must then be cleared by the SDK.
        System.setProperty("standin.facebook.account", "|Nobody|fb-tok");
        Profile.setCurrentProfile(new Profile("signed in before"));
        HWLoginActivity screen = openLogin();
        screen.findViewById(R.id.bottom_login_facebook).performClick();
        reply(screen, LoginManager.standInResultIntent());
        waitAdvancing(() -> Profile.getCurrentProfile() == null);

        System.setProperty("standin.facebook.account", "fb1|Fay|fb-tok");
        loginByType("6", "");
        waitFor(() -> lastLogin != null);
        assertEquals("Fay", Profile.getCurrentProfile().getName());
        QuickGameManager.getInstance().logout(game);
        // After a successful facebook login, the game's logout must also sign the provider out.
        assertNull(Profile.getCurrentProfile());
    }

    @Test
    public void loginScreenButtonsOfProvidersWithoutStandaloneLogin() throws Exception {
        // These openTypes are added to the server's config so their buttons appear on the login
        // screen.
        server.config().loginTypes.addAll(Arrays.asList("9", "10", "21", "24", "31", "32"));
        QuickGameManager.getInstance().setGameConfig(new GameConfig().setNoAutoLogin(true));
        initSdk();
        assertNotNull("HMS buoy", game.getWindow().getDecorView().findViewWithTag("hms_buoy"));
        // Columns are button id, openType, provider property, identity and expected link. Kakao,
        // Naver and TapTap are expected to link "token:" plus the token, while QooApp and X link
        // the uid.
        Object[][] cases = {
                {R.id.bottom_login_kakao, "31", "kakao", "k1|Kay|k-tok", "token:k-tok"},
                {R.id.bottom_login_naver, "9", "naver", "n1|Nia|n-tok", "token:n-tok"},
                {R.id.bottom_login_taptap, "21", "taptap", "t1|Tap|t-tok", "token:t-tok"},
                {R.id.bottom_login_qoo, "24", "qooapp", "q1|Quo|q-tok", "q1"},
                {R.id.bottom_login_x, "10", "twitter", "42|Tw|tw-tok|tw-sec", "42"},
                {R.id.bottom_login_telegram, "32", null, null, "tg1"}};
        for (Object[] c : cases) {
            if (c[2] != null) System.setProperty("standin." + c[2] + ".account", (String) c[3]);
            lastLogin = null;
            HWLoginActivity screen = openLogin();
            screen.findViewById((int) c[0]).performClick();
            idle();
            // Most buttons finish their sign-in without further input. X needs its provider result
            // delivered, and Telegram needs the page callback from telegramSignIn.
            if ("10".equals(c[1])) reply(screen, TwitterAuthClient.standInResultIntent());
            if ("32".equals(c[1])) telegramSignIn(screen, "tg1", "Tom");
            // Uses waitAdvancing rather than waitFor so that the login screen's timed success
            // dialog can run and close.
            waitAdvancing(() -> lastLogin != null);
            assertEquals((String) c[1], c[4], server.account(loggedInUser.getUid()).links.get((String) c[1])[0]);
        }
    }

    /** Starts openType's standalone login through the facade and answers its provider screen. */
    private Activity loginByType(String type, String answer) {
        QuickGameManager.getInstance().loginByType(game, type);
        ActivityController<? extends Activity> controller = launchStarted(game, STANDALONE.get(type));
        Activity activity = controller.get();
        idle();
        // Each provider is answered the way its screen expects. Facebook, Google and LINE get an
        // activity result. VK and TikTok go through their helper activities, and only TikTok's
        // redirects first. Epic receives a deep link carrying the code. Apple and Play Games need
        // no answer here.
        switch (type) {
            case "6": reply(activity, LoginManager.standInResultIntent()); break;
            case "8": reply(activity, GoogleSignIn.standInResultIntent()); break;
            case "11": reply(activity, "no-data".equals(answer) ? null : LineLoginApi.standInResultIntent()); break;
            case "14": helperResult(activity, VKLoginHelper.class, false); break;
            case "27": helperResult(activity, TikTokLoginHelper.class, true); break;
            case "33": controller.newIntent(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://" + game.getPackageName() + ".epic?code=" + answer))); break;
            default: break;
        }
        idle();
        return activity;
    }

    /** The provider helper activity runs, and its result goes back to the activity that started it. */
    private static void helperResult(Activity caller, Class<? extends Activity> helperType, boolean redirect) {
        IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        ActivityController<? extends Activity> helper = Robolectric.buildActivity(helperType, started.intent).setup();
        // TikTok's helper opens another activity. That activity's intent is handed back to the
        // helper as a new intent, as the redirect back to the app would do, before the helper's
        // result is read.
        if (redirect) helper.newIntent(shadowOf(helper.get()).getNextStartedActivity());
        shadowOf(caller).receiveResult(started.intent, shadowOf(helper.get()).getResultCode(),
                shadowOf(helper.get()).getResultIntent());
    }

    private static void reply(Activity activity, Intent data) {
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // Always RESULT_OK, so success, cancel or error is decided only by the data intent (null
        // for LINE's "no-data").
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, data);
        idle();
    }

    private HWLoginActivity openLogin() {
        QuickGameManager.getInstance().login(game);
        HWLoginActivity login = launchStarted(game, HWLoginActivity.class).get();
        idle();
        CheckBox agree = login.findViewById(R.id.cb_agree);
        // Ticks the terms box when the layout has one; the provider buttons are expected to need
        // it before a tap goes ahead.
        if (agree != null) agree.setChecked(true);
        return login;
    }

    private static String describe(List<HistoryThirdInfo> history) {
        List<String> out = new ArrayList<>();
        for (HistoryThirdInfo h : history) out.add(h.uid + ":" + h.openType + ":" + h.thirdUserName + ":" + h.currentUser);
        return out.toString();
    }

    private static void meta(String key, String value) {
        Application app = RuntimeEnvironment.getApplication();
        // Writes into the package info that Robolectric's package manager returns, so the SDK
        // reads these keys as if they were declared in the manifest.
        ApplicationInfo info = shadowOf(app.getPackageManager())
                .getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
        if (info.metaData == null) info.metaData = new Bundle();
        info.metaData.putString(key, value);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the login screen's success dialog close itself while waiting. */
    private static void waitAdvancing(BooleanSupplier condition) {
        waitFor(() -> {
            // Each poll moves the main looper's clock forward by 250 ms so delayed posts run. The
            // overall limit is still waitFor's 10 seconds of real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            return condition.getAsBoolean();
        });
    }
}
