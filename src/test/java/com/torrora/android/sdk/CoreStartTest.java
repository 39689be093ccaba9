/*
 * Exercises the SDK's start. Per the test's comment, the manifest Application has already run
 * before each test. Init against the test server reports to the game as "init:<success>:<message>"
 * in events, fills InitData and SdkConfig.sdkReady, and loads notices afterwards. Login ways
 * chosen by the game through LoginWayManager win over the server's list.
 */
package com.torrora.android.sdk;

import com.torrelia.login.GameDataManager;
import com.torrelia.login.SdkConfig;
import com.torrora.android.sdk.account.FeatureSwitches;
import com.torrora.android.sdk.http.bean.InitData;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The SDK's start: the manifest's Application, then the game's init against the server. */
public class CoreStartTest extends SdkTestBase {

    @Test
    public void applicationStartsWithOptionalSdksUnconfigured() {
        // QuickSdkApplication.onCreate ran for this test with no SDK keys in the manifest.
        assertNotNull(GameSdk.getInstance().getContext());
    }

    /**
     * The country code comes from the server config, and "13" is in the default login type list.
     * Notices arrive later than the init callback, hence the wait.
     */
    @Test
    public void initFillsInitDataAndTellsTheGame() {
        server.config().countryCode = "DE";
        initSdk();
        assertEquals("init:true:", events.get(0));
        assertTrue(SdkConfig.getInstance().sdkReady);
        assertEquals("DE", GameDataManager.INSTANCE.getInitData().getCountryCode());
        assertTrue(GameDataManager.INSTANCE.getInitData().getLoginTypes().contains("13"));
        waitFor(() -> !GameDataManager.INSTANCE.getNotices().isEmpty());
        assertEquals("Welcome", GameDataManager.INSTANCE.getNotices().get(0).getTitle());
    }

    @Test
    public void initWithTheServerDownReportsTheFailure() {
        // With the server stopped, init's first event carries the connection failure message and
        // sdkReady stays false.
        server.stop();
        initSdk();
        assertEquals("init:false:connection failed, please check network.", events.get(0));
        assertFalse(SdkConfig.getInstance().sdkReady);
    }

    @Test
    public void loginWaysTheGameChoosesOverrideTheServerList() {
        // The server list drops "13" and the game hides guest login but shows email login, and
        // InitData must follow the game. The finally block sets both switches back to null so
        // later tests see the server list again.
        server.config().loginTypes.remove("13");
        LoginWayManager.hideGuestLogin();
        LoginWayManager.showEmailLogin();
        try {
            initSdk();
            assertFalse(InitData.Companion.getShowGuestLogin());
            assertTrue(InitData.Companion.getShowEmailLogin());
        } finally {
            FeatureSwitches.instance.setShowGuestLogin(null);
            FeatureSwitches.instance.setShowEmailLogin(null);
        }
    }
}
