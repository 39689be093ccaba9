/*
 * Drives the agreement screen, the notice screen, the update prompt and the in-game overlay web
 * view through QuickGameManager. The test server supplies the agreement, the notices and the
 * version data. Each test starts the screen the SDK asked for, then checks its views and the
 * activities it opens next.
 */
package com.torrora.android.sdk;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.torrelia.login.AgreementPrefs;
import com.torrelia.login.GameDataManager;
import com.torrelia.sdkui.GameOverlayHelper;
import com.torrora.android.sdk.activity.AgreementActivity;
import com.torrora.android.sdk.activity.CheckActivity;
import com.torrora.android.sdk.activity.NoticeActivity;
import com.torrora.android.sdk.activity.WebActivity;
import com.torrora.android.sdk.login.HWLoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static com.torrora.backend.BackendServer.json;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Agreement, notices, update prompt and the overlay web view. */
public class AgreementNoticeUpdateTest extends SdkTestBase {

    @Test
    public void agreementLinksOpenTheServersPagesAndBothBoxesLeadToLogin() {
        initSdk();
        QuickGameManager.getInstance().showAgreement(game);
        Activity screen = launchStarted(game, AgreementActivity.class).get();
        // The agreement comes from the server asynchronously, so the links are tapped only after
        // it has loaded.
        waitFor(() -> GameDataManager.INSTANCE.getAgreement() != null);

        screen.findViewById(R.id.tv_agreement_1).performClick();
        Intent web = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The first link opens WebActivity on the server's agreement page.
        assertEquals(server.baseUrl() + "/web/agreement", web.getStringExtra(WebActivity.EXTRA_URL));

        ((CheckBox) screen.findViewById(R.id.cb_agree_1)).setChecked(true);
        // With only the first box ticked, confirm shows a dialog and stores no agreement.
        screen.findViewById(R.id.btn_confirm).performClick();
        assertNotNull(ShadowDialog.getLatestDialog());
        assertFalse(AgreementPrefs.INSTANCE.isAgreed(screen));

        ((CheckBox) screen.findViewById(R.id.cb_agree_2)).setChecked(true);
        screen.findViewById(R.id.btn_confirm).performClick();
        // With both boxes ticked, the agreement is stored, the login activity is started and the
        // agreement screen finishes.
        assertTrue(AgreementPrefs.INSTANCE.isAgreed(screen));
        assertEquals(HWLoginActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void noticesShowOneTabEach() {
        // The server already has one notice, so adding this one gives two notices and two tabs,
        // with the added one second.
        server.config().notices.add(json("title", "Event", "content", "<p>Double gold</p>"));
        initSdk();
        waitFor(() -> GameDataManager.INSTANCE.getNotices().size() == 2);
        QuickGameManager.getInstance().showNotices(game);
        Activity notices = launchStarted(game, NoticeActivity.class).get();
        RadioGroup tabs = notices.findViewById(R.id.ll_type);
        assertEquals(2, tabs.getChildCount());
        assertEquals("Event", ((TextView) tabs.getChildAt(1)).getText().toString());
    }

    @Test
    public void aNewerVersionOpensTheUpdatePromptAndAForcedOneBlocksBack() {
        initSdk();
        // At the server's default version, init starts no prompt.
        assertNull("same version: no prompt", shadowOf(game).getNextStartedActivity());

        // A higher, forced version followed by a second init makes init open CheckActivity. The
        // event list is cleared before that init.
        server.config().versionNo = 2;
        server.config().versionName = "2.0.0";
        server.config().versionMust = true;
        events.clear();
        initSdk();
        Activity prompt = launchStarted(game, CheckActivity.class).get();
        assertTrue(((TextView) prompt.findViewById(R.id.tv_new)).getText().toString().endsWith("2.0.0"));
        prompt.findViewById(R.id.btn_ok).performClick();
        Intent store = shadowOf(prompt).getNextStartedActivity();
        // OK opens the game's Play Store listing in the store app. A forced update ignores back,
        // so the prompt does not finish.
        assertEquals("market://details?id=" + game.getPackageName(), store.getDataString());
        assertEquals("com.android.vending", store.getPackage());
        prompt.onBackPressed();
        assertFalse(prompt.isFinishing());
    }

    @Test
    public void theOverlayPageCallsTheGameAndCloseRemovesIt() {
        List<String> calls = new ArrayList<>();
        // The callback records each action the page sends as action:data.
        QuickGameManager.getInstance().showGameView(game, "about:blank", 10, 10, 200, 100,
                (action, data) -> calls.add(action + ":" + data));
        ViewGroup root = (ViewGroup) game.getWindow().getDecorView();
        View overlay = root.findViewWithTag("custom_overlay_view");
        assertNotNull(overlay);

        GameOverlayHelper.JsBridge bridge = new GameOverlayHelper.JsBridge(game);
        // A non-close action is passed to the game and leaves the overlay in place. close without
        // data arrives as "close:" and removes the overlay.
        bridge.callFunction("{\"action\":\"openShop\",\"data\":\"gems\"}");
        assertNotNull(root.findViewWithTag("custom_overlay_view"));
        bridge.callFunction("{\"action\":\"close\"}");
        assertEquals(List.of("openShop:gems", "close:"), calls);
        assertNull(root.findViewWithTag("custom_overlay_view"));
    }
}
