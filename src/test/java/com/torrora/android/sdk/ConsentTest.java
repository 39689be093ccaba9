/*
 * Exercises consent handling at SDK init and on the DMA option screens. The "standin.ump.eea"
 * system property decides how UMP treats the player. The DMA screens store their choices in the
 * "SDK_DMA_OPTION" preferences and also report them to AppsFlyer. Each test drives an activity
 * through Robolectric, clicks its controls, and then reads back the preference flags,
 * DmaConsentManager and the last recorded AppsFlyer "consent" event. Several values are static and
 * shared across tests: the system property, SdkConfig's showDmaOption flag, the Adjust init
 * callback and AppsFlyer's event record. The @After method resets all of them.
 */
package com.torrora.android.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.appsflyer.AppsFlyerLib;
import com.core.login.DmaConsentManager;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;
import com.torrelia.login.SdkConfig;
import com.torrora.android.sdk.activity.DMAOptionActivity;
import com.torrora.android.sdk.activity.DMAOptionUserCenterActivity;
import com.torrora.android.sdk.dma.DMAOptionUI2ConfigActivity;

import org.json.JSONException;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** UMP consent at init, and the DMA choice screens (first run in a DMA country, user center). */
public class ConsentTest extends SdkTestBase {

    /**
     * Runs after every test, so a property or flag set by one test cannot change the next.
     * Clearing the AppsFlyer record also keeps lastAppsFlyerConsent from returning an event from
     * an earlier test.
     */
    @After
    public void resetConsent() {
        System.clearProperty("standin.ump.eea");
        SdkConfig.getInstance().showDmaOption = false;
        AdjustManager.setInitCallback(null);
        AppsFlyerLib.resetForTests();
    }

    /**
     * Opens the private preference file named SDK_DMA_OPTION, where the assertions expect the DMA
     * screens to have written their flags.
     */
    private SharedPreferences dmaPrefs() {
        return game.getSharedPreferences("SDK_DMA_OPTION", Context.MODE_PRIVATE);
    }

    /**
     * Walks every recorded AppsFlyer event and keeps overwriting the result, so the latest
     * "consent" event wins. Returns null when none was recorded, in which case the callers' get()
     * throws instead of failing an assertion.
     */
    private Map<String, Object> lastAppsFlyerConsent() {
        Map<String, Object> last = null;
        for (Map<String, Object> e : AppsFlyerLib.recordedEventsForTests()) {
            if ("consent".equals(e.get("event"))) last = e;
        }
        return last;
    }

    @Test
    public void umpAsksAnEeaPlayerAtInitThenAllowsAds() {
        // Set before initSdk so that init treats the player as EEA. UMP must then reach OBTAINED
        // before ads may be requested.
        System.setProperty("standin.ump.eea", "true");
        initSdk();
        waitFor(UMPManager::canRequestAds);
        assertEquals(ConsentInformation.ConsentStatus.OBTAINED,
                UserMessagingPlatform.getConsentInformation(game).getConsentStatus());
        assertTrue(UMPManager.isPrivacyOptionsRequired());
        // Idling the main looper runs whatever the form posted before canRequestAds is checked
        // again.
        UMPManager.showPrivacyOptionsForm(game);
        ShadowLooper.idleMainLooper();
        assertTrue(UMPManager.canRequestAds());

        // With the property cleared and the events reset, a second init sees a non-EEA player.
        // Consent becomes NOT_REQUIRED, ads are allowed and no privacy options entry is needed.
        System.clearProperty("standin.ump.eea");
        events.clear();
        initSdk();
        waitFor(() -> UserMessagingPlatform.getConsentInformation(game).getConsentStatus()
                == ConsentInformation.ConsentStatus.NOT_REQUIRED);
        assertTrue(UMPManager.canRequestAds());
        assertFalse(UMPManager.isPrivacyOptionsRequired());
    }

    @Test
    public void firstRunInADmaCountryAsksBeforeAdjustStarts() throws JSONException {
        // showDmaOption plus country DE holds Adjust back until the DMA screen is answered. The
        // init callback records "adjust", so its absence after init shows Adjust has not started
        // yet.
        SdkConfig.getInstance().showDmaOption = true;
        server.config().countryCode = "DE";
        server.config().productConfig.getJSONObject("evtTool").getJSONObject("adjust").put("appToken", "adj-token");
        AdjustManager.setInitCallback(() -> events.add("adjust"));
        initSdk();
        assertFalse(events.contains("adjust"));

        // Opens the DMA screen that init started. The user data box is unchecked and the ad box
        // keeps its default, then continue must finish the screen.
        ActivityController<DMAOptionActivity> screen = launchStarted(game, DMAOptionActivity.class);
        ((CheckBox) screen.get().findViewById(R.id.cb_option_user_data)).setChecked(false);
        screen.get().findViewById(R.id.btn_continue).performClick();
        assertTrue(screen.get().isFinishing());
        screen.pause().stop().destroy();

        // Pressing continue starts Adjust and stores ad_personalization true and user_data false.
        // had_show true marks the screen as already seen, and the same two choices reach
        // AppsFlyer. Each getBoolean default is the opposite of the expected value, so a missing
        // key fails.
        assertTrue(events.contains("adjust"));
        assertTrue(dmaPrefs().getBoolean("ad_personalization", false));
        assertFalse(dmaPrefs().getBoolean("user_data", true));
        assertTrue(dmaPrefs().getBoolean("had_show", false));
        assertEquals(true, lastAppsFlyerConsent().get("adsPersonalization"));
        assertEquals(false, lastAppsFlyerConsent().get("dataUsage"));

        // On the second init had_show is set, so Adjust starts at once. The loop drains every
        // started activity and fails if any of them is the DMA screen again.
        events.clear();
        initSdk();
        assertTrue(events.contains("adjust"));
        for (Intent next; (next = shadowOf(game).getNextStartedActivity()) != null; ) {
            assertFalse(next.getComponent().getClassName().endsWith("DMAOptionActivity"));
        }
    }

    @Test
    public void backOnTheFirstRunScreenDeclinesBoth() {
        // Built straight through setup without init. Pressing back without choosing stores both
        // options as declined and still sets had_show.
        ActivityController<DMAOptionActivity> screen = Robolectric.buildActivity(DMAOptionActivity.class).setup();
        screen.get().onBackPressed();
        screen.pause().stop().destroy();
        assertFalse(dmaPrefs().getBoolean("ad_personalization", true));
        assertFalse(dmaPrefs().getBoolean("user_data", true));
        assertTrue(dmaPrefs().getBoolean("had_show", false));
    }

    @Test
    public void userCenterScreensSaveTheChoiceWithoutStartingAdjust() {
        // The user center variant saves the choice, updates DmaConsentManager and AppsFlyer, but
        // must not start Adjust. The callback therefore must never add "adjust" during this test.
        AdjustManager.setInitCallback(() -> events.add("adjust"));
        ActivityController<DMAOptionUserCenterActivity> screen =
                Robolectric.buildActivity(DMAOptionUserCenterActivity.class).setup();
        ((CheckBox) screen.get().findViewById(R.id.cb_option_ad)).setChecked(false);
        screen.get().findViewById(R.id.btn_continue).performClick();
        screen.pause().stop().destroy();
        assertFalse(dmaPrefs().getBoolean("ad_personalization", true));
        assertTrue(dmaPrefs().getBoolean("user_data", false));
        assertEquals(Boolean.FALSE, DmaConsentManager.getInstance().getAdPersonalization());
        assertEquals(false, lastAppsFlyerConsent().get("adsPersonalization"));

        // The second UI: every row shows and sets one shared switch, saved for both options.
        ActivityController<DMAOptionUI2ConfigActivity> ui2 =
                Robolectric.buildActivity(DMAOptionUI2ConfigActivity.class).setup();
        // Lets tasks posted during setup run before the list is measured.
        ShadowLooper.idleMainLooper();
        ListView list = ui2.get().findViewById(R.id.lv_option);
        // ListView creates its row views only when measured and laid out, so exact 480 by 800
        // pixel specs give getChildAt(0) a row to return.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        CheckBox first = list.getChildAt(0).findViewById(R.id.cb_option);
        // The shared switch starts unchecked because ad_personalization was just saved as false.
        // Checking it once then saves true for both options.
        assertFalse(first.isChecked());
        first.setChecked(true);
        ui2.get().findViewById(R.id.btn_continue).performClick();
        ui2.pause().stop().destroy();
        assertTrue(dmaPrefs().getBoolean("ad_personalization", false));
        assertTrue(dmaPrefs().getBoolean("user_data", false));
        assertFalse(events.contains("adjust"));
    }
}
