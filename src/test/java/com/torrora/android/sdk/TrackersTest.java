/*
 * Checks that the SDK's tracking integrations start during init and then receive account, purchase
 * and game events. Each library's recorder is reset before a test. configureAll writes keys into
 * the manifest meta-data and the server's product config, then runs the host Application start, so
 * only a later initSdk or loginGuest sees them. Assertions read the last event each recorder
 * captured, while Adjust is observed through an init callback.
 */
package com.torrora.android.sdk;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;

import com.android.billingclient.api.BillingStandIn;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.helpshift.Helpshift;
import com.kochava.tracker.Tracker;
import com.reyun.solar.engine.SolarEngineManager;
import com.singular.sdk.Singular;
import com.tendcloud.tenddata.TalkingDataGA;
import com.tiktok.TikTokBusinessSdk;

import ai.datatower.analytics.DT;
import cn.thinkingdata.analytics.TDAnalytics;
import net.aihelp.init.AIHelpSupport;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The trackers start after init and receive register, login, purchase and the game's calls. */
public class TrackersTest extends PaymentTestBase {
    /**
     * One entry per Adjust start; JUnit creates a new test instance per test, so the list starts
     * empty each time.
     */
    private final List<String> adjustInits = new ArrayList<>();

    @Before
    public void resetTrackers() {
        AppsFlyerLib.resetForTests();
        Tracker.resetForTests();
        TDAnalytics.resetForTests();
        Singular.resetForTests();
        TikTokBusinessSdk.resetForTests();
        TalkingDataGA.resetForTests();
        AIHelpSupport.resetForTests();
        FirebaseCrashlytics.resetForTests();
        Helpshift.resetForTests();
        SolarEngineManager.resetForTests();
        DT.resetForTests();
        // Replaces any callback left by an earlier test and points it at this instance's list.
        AdjustManager.setInitCallback(() -> adjustInits.add("adjust"));
    }

    /** Keys from the manifest (meta-data) and from the server's product config for every tracker. */
    private void configureAll() throws Exception {
        meta("kochava_app_guid", "koguid");
        meta("TD_APP_ID", "td-app");
        meta("TD_SERVER_URL", "https://td.example");
        meta("Singular_SDK_KEY", "sgkey");
        meta("Singular_SDK_SECRET", "sgsecret");
        meta("TIKTOK_PACKAGE_NAME", "com.game");
        meta("TIKTOK_APP_ID", "tt123456");
        meta("TD_AppID", "talking");
        meta("HS_App_Id", "hs-app");
        meta("HS_Domain_Name", "hs.example");
        meta("Solar_AppKey", "solar");
        meta("DataTower_AppID", "dt-app");
        meta("DataTower_ServerUrl", "https://dt.example");
        meta("DataTower_Channel", "gp");
        // evtTool holds the server-side tracker keys; AppsFlyer's environment false means not
        // production, which shows up as debug true in the init assertion.
        JSONObject evt = server.config().productConfig.getJSONObject("evtTool");
        evt.put("af", new JSONObject().put("devKey", "afkey").put("environment", false));
        evt.put("adjust", new JSONObject().put("appToken", "abcdefghijkl").put("environment", true));
        evt.put("aihelp", new JSONObject().put("appkey", "aikey").put("domain", "ai.example").put("appid", "aiapp"));
        // The host's Application start (Helpshift, SolarEngine, DataTower read the manifest there).
        QuickSdkApplication.onCreate(RuntimeEnvironment.getApplication());
    }

    /**
     * Writes into Robolectric's package record so later meta-data lookups through the package
     * manager see the key; metaData is null when the manifest declares none, hence the new Bundle.
     */
    private static void meta(String key, String value) {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationInfo info = shadowOf(app.getPackageManager())
                .getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
        if (info.metaData == null) info.metaData = new Bundle();
        info.metaData.putString(key, value);
    }

    /**
     * A tracker may record several entries; the latest one belongs to the call under test.
     */
    private static Map<String, Object> last(List<Map<String, Object>> recorded) {
        assertTrue("nothing recorded", !recorded.isEmpty());
        return recorded.get(recorded.size() - 1);
    }

    @Test
    public void initStartsEachConfiguredTrackerWithItsKeys() throws Exception {
        List<String> conversions = new ArrayList<>();
        // Registered before init so the conversion answer produced during init reaches it; Organic
        // is the status asserted.
        AppsFlyerManager.setConversionListener(new AppsFlyerConversionListener() {
            @Override public void onConversionDataSuccess(Map<String, Object> data) { conversions.add("" + data.get("af_status")); }
            @Override public void onConversionDataFail(String error) { conversions.add("fail"); }
            @Override public void onAppOpenAttribution(Map<String, String> data) { }
            @Override public void onAttributionFailure(String error) { }
        });
        configureAll();
        initSdk();

        Map<String, Object> af = last(AppsFlyerLib.recordedEventsForTests());
        assertEquals("afkey", af.get("devKey"));
        assertEquals(true, af.get("debug")); // environment false = not production
        assertEquals(Collections.singletonList("Organic"), conversions);
        assertEquals(Collections.singletonList("adjust"), adjustInits);
        assertEquals("aiapp", last(AIHelpSupport.recordedEventsForTests()).get("appId"));
        assertEquals("koguid", last(Tracker.recordedEventsForTests()).get("appGuid"));
        assertEquals("td-app", last(TDAnalytics.recordedEventsForTests()).get("appId"));
        assertEquals("sgkey", last(Singular.recordedEventsForTests()).get("apiKey"));
        // Worked value: the manifest's tt123456 is recorded as 123456, so the tt prefix is gone by
        // the time it reaches the TikTok SDK.
        assertEquals("123456", last(TikTokBusinessSdk.recordedEventsForTests()).get("ttAppId"));
        assertEquals("talking", last(TalkingDataGA.recordedEventsForTests()).get("appId"));
        // Crashlytics ends up enabled when noFirebaseLog is unset; the next test sets it and
        // expects false.
        assertEquals(true, last(FirebaseCrashlytics.recordedEventsForTests()).get("enabled"));
    }

    @Test
    public void initWithoutKeysSkipsTheTrackersAndNoFirebaseLogStopsCrashlytics() throws Exception {
        // No configureAll here, so neither meta-data nor evtTool keys exist and each key-driven
        // tracker is skipped while init still succeeds.
        server.config().productConfig.put("noFirebaseLog", true);
        initSdk();

        // The init line comes first because events only holds what this test produced.
        assertEquals("init:true:", events.get(0));
        assertTrue(AppsFlyerLib.recordedEventsForTests().isEmpty());
        assertTrue(adjustInits.isEmpty());
        assertTrue(AIHelpSupport.recordedEventsForTests().isEmpty());
        assertTrue(TDAnalytics.recordedEventsForTests().isEmpty());
        assertTrue(Singular.recordedEventsForTests().isEmpty());
        assertTrue(TikTokBusinessSdk.recordedEventsForTests().isEmpty());
        assertTrue(TalkingDataGA.recordedEventsForTests().isEmpty());
        assertEquals(false, last(FirebaseCrashlytics.recordedEventsForTests()).get("enabled"));
    }

    @Test
    public void registerLoginAndAPaidPurchaseReachEveryTracker() throws Exception {
        configureAll();
        // loginGuest creates a new guest, so both register and login events arrive, each tied to
        // this uid.
        String uid = loginGuest();

        List<Map<String, Object>> kochava = Tracker.recordedEventsForTests();
        assertTrue(kochava.stream().anyMatch(e -> "register_success".equals(e.get("name")) && uid.equals(e.get("uid"))));
        assertTrue(kochava.stream().anyMatch(e -> uid.equals(e.get("User ID"))));
        List<Map<String, Object>> tiktok = TikTokBusinessSdk.recordedEventsForTests();
        assertTrue(tiktok.stream().anyMatch(e -> "REGISTRATION".equals(e.get("event"))));
        assertTrue(tiktok.stream().anyMatch(e -> "identify".equals(e.get("event")) && uid.equals(e.get("externalId"))));
        assertEquals(uid, last(Helpshift.recordedEventsForTests()).get("userId"));
        assertEquals(uid, last(TDAnalytics.recordedEventsForTests()).get("accountId"));

        BillingStandIn.queuePurchaseForTests();
        payWithGoogle("gold_60");
        // The server's first order is the one this payment created, since the test places no
        // other.
        String qkOrderNo = server.orders().get(0).orderNo;
        // The test waits for DataTower's record before reading any purchase recorder, since
        // payWithGoogle returns once the game's pay callback fires.
        waitFor(() -> !DT.recordedEventsForTests().isEmpty());
        Map<String, Object> purchase = last(Tracker.recordedEventsForTests());
        assertEquals("PURCHASE", purchase.get("event"));
        // Price and currency come from order(): 0.99 and USD; the cp-gold_60 order id and the
        // server's order number are checked on SolarEngine next.
        assertEquals(0.99, purchase.get("price"));
        assertEquals("USD", purchase.get("currency"));
        assertTrue(purchase.get("receiptData") != null);
        Map<String, Object> solar = last(SolarEngineManager.recordedEventsForTests());
        assertEquals("cp-gold_60", solar.get("orderId"));
        assertEquals(qkOrderNo, solar.get("qk_order_no"));
        Map<String, Object> dt = last(DT.recordedEventsForTests());
        assertEquals("gold_60", dt.get("sku"));
        assertEquals("cp-gold_60", dt.get("order"));
    }

    @Test
    public void theGamesTrackerCallsReachTheTrackers() throws Exception {
        configureAll();
        initSdk();
        // Static manager calls the game makes directly; each should appear as the latest entry in
        // the matching recorder.
        SingularManager.event("level_up", "level", 3);
        ThinkingDataManager.track("open_shop", new JSONObject().put("tab", "gems"));
        // The placement key from the JSON string ends up in the recorded revenue event.
        AppsFlyerManager.logAdRevenue("admob", "APPLOVIN_MAX", "USD", 0.02, "{\"placement\":\"end\"}");

        Map<String, Object> singular = last(Singular.recordedEventsForTests());
        assertEquals("level_up", singular.get("event"));
        assertEquals(3, singular.get("level"));
        assertEquals("gems", last(TDAnalytics.recordedEventsForTests()).get("tab"));
        Map<String, Object> revenue = last(AppsFlyerLib.recordedEventsForTests());
        assertEquals("ad_revenue", revenue.get("event"));
        assertEquals("end", revenue.get("placement"));
        // Stop and resume are checked only through the manager's own flag.
        SingularManager.stopAllTracking();
        assertTrue(SingularManager.isAllTrackingStopped());
        SingularManager.resumeAllTracking();
        assertFalse(SingularManager.isAllTrackingStopped());
    }
}
