/*
 * Exercises the session that follows a guest login: heartbeats counted by the test server, pausing
 * and resuming them with the game, logout, the language setting and QGLog's debug switch. Time is
 * moved by advancing Robolectric's main looper clock rather than by real waiting, so the
 * one-minute heartbeat period passes instantly.
 */
package com.torrora.android.sdk;

import android.app.LocaleManager;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;

import com.torrelia.login.GameDataManager;
import com.torrelia.login.ManifestMetaReader;
import com.torrora.android.sdk.activity.WebActivity;
import com.torrora.android.sdk.utils.log.QGLog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The session around a login: heartbeat, logout, language and the debug log. */
public class CoreSessionTest extends SdkTestBase {

    /**
     * Advances the main looper clock 60 seconds and runs every task due in that span, which covers
     * one heartbeat period.
     */
    private void aMinutePasses() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
    }

    @Test
    public void heartbeatEveryMinuteAfterLoginPausedWithTheGame() {
        String uid = loginAsGuest();
        aMinutePasses();
        waitFor(() -> server.heartbeats(uid) == 1);
        QuickGameManager.getInstance().onPause(game);
        aMinutePasses();
        waitFor(() -> true);
        // A minute passed while the game was paused, yet the count is still 1, so the pause
        // stopped the heartbeat. After onResume another minute brings it to 2.
        assertEquals(1, server.heartbeats(uid));
        QuickGameManager.getInstance().onResume(game);
        aMinutePasses();
        waitFor(() -> server.heartbeats(uid) == 2);
    }

    @Test
    public void logoutEndsTheSessionClosesSdkScreensAndTellsTheGame() {
        String uid = loginAsGuest();
        // An SDK web screen is left open so the test can check that logout finishes it.
        WebActivity screen = Robolectric.buildActivity(WebActivity.class,
                new Intent().putExtra(WebActivity.EXTRA_URL, server.baseUrl() + "/web/agreement")).setup().get();
        QuickGameManager.getInstance().logout(game);
        waitFor(() -> events.contains("logout"));
        assertFalse(GameDataManager.INSTANCE.hasValidSession());
        assertTrue(screen.isFinishing());
        aMinutePasses();
        waitFor(() -> true);
        // Zero heartbeats after a minute shows logout stopped the timer before the first beat was
        // sent.
        assertEquals(0, server.heartbeats(uid));
    }

    @Test
    public void languageChoiceIsKeptAndAppliedToTheApp() {
        // One call both stores the tag where ManifestMetaReader returns it and sets the app's
        // locales through LocaleManager.
        QuickGameManager.getInstance().setLanguage(game, "ja");
        assertEquals("ja", ManifestMetaReader.getLanguage());
        assertEquals("ja", game.getSystemService(LocaleManager.class).getApplicationLocales().toLanguageTags());
    }

    @Test
    public void debugLogOnlyWhenTheGameTurnsItOn() {
        // Logged while debug mode is off, so it must not appear. The finally block turns debug off
        // again even if logging throws, keeping later tests quiet. Only "shown" is expected, once,
        // under the tag with "-Debug" appended and at DEBUG level.
        QGLog.d("GSTest", "hidden");
        QGLog.setDebugMod(true);
        try {
            QGLog.d("GSTest", "shown");
        } finally {
            QGLog.setDebugMod(false);
        }
        assertEquals(1, ShadowLog.getLogsForTag("GSTest-Debug").size());
        assertEquals("shown", ShadowLog.getLogsForTag("GSTest-Debug").get(0).msg);
        assertEquals(Log.DEBUG, ShadowLog.getLogsForTag("GSTest-Debug").get(0).type);
    }
}
