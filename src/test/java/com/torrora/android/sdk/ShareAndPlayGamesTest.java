/*
 * Drives the SDK's share and Google Play Games entry points and checks what reaches the framework
 * or the libraries' recorders. Share tests read the intents the game activity started. VK sharing
 * goes through VKShareAct and reports to a ShareListener. Play Games tests first set a player
 * account through a system property and init the SDK. They then read results from callbacks or
 * from PlayGamesStandIn. Properties and library state set by a test are cleared in @After.
 */
package com.torrora.android.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;

import com.google.android.gms.games.PlayGamesStandIn;
import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.event.EventBuffer;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.tasks.Task;
import com.torrora.android.sdk.innerbean.DataCallBack;
import com.torrora.android.sdk.listener.SavedGameUIListener;
import com.torrora.android.sdk.listener.ShareListener;
import com.torrora.android.sdk.share.vk.VKShareAct;
import com.vk.api.sdk.VK;

import androidx.core.content.FileProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** System, TikTok and VK share; Play Games saved games, achievements, leaderboards, events. */
public class ShareAndPlayGamesTest extends SdkTestBase {

    /** FileProvider keeps each authority's roots in a static cache; every test here has new data dirs. */
    @Before
    public void forgetFileProviderRoots() throws Exception {
        // Reads the private field by name; if it is absent, NoSuchFieldException fails each test
        // in this class before it runs.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * System properties are JVM-wide, so an account set by one test would otherwise stay set for
     * every later test.
     */
    @After
    public void clearAccounts() {
        System.clearProperty("standin.vk.account");
        System.clearProperty("standin.playgames.account");
        PlayGamesStandIn.resetForTests();
    }

    /**
     * Three bytes are enough, since only the file's path is shared, never its content.
     */
    private File image() throws Exception {
        File file = new File(game.getFilesDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        return file;
    }

    @Test
    public void systemAndTikTokShareSendTheImageThroughTheFileProvider() throws Exception {
        String path = image().getPath();
        QuickGameManager.getInstance().shareImage(game, path);
        // shareImage wraps an ACTION_SEND in a chooser, so the content Uri sits two extras deep;
        // its authority is the package name plus .qgFileProvider.
        Intent chooser = shadowOf(game).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(game.getPackageName() + ".qgFileProvider", uri.getAuthority());

        // With checkActivities on, starting an activity that no installed app resolves fails, so
        // with no TikTok package the test expects the not-installed toast instead of a started
        // intent.
        shadowOf(game.getApplication()).checkActivities(true);
        QuickGameManager.getInstance().shareToTikTok(game, path);
        assertEquals("TikTok not installed", ShadowToast.getTextOfLatestToast());

        // The installed TikTok app is the target: the Asian one alone, else the global one.
        shadowOf(game.getApplication()).checkActivities(false);
        // Worked trace: with only trill installed, the target is trill; the next call also
        // installs musically, and with both present the target is musically.
        assertEquals("com.ss.android.ugc.trill", tikTokTarget("com.ss.android.ugc.trill", path).getPackage());
        Intent tiktok = tikTokTarget("com.zhiliaoapp.musically", path);
        assertEquals("com.zhiliaoapp.musically", tiktok.getPackage());
        assertEquals(Intent.ACTION_SEND, tiktok.getAction());
    }

    /**
     * Installed packages stay installed for the rest of the test, so successive calls accumulate
     * apps.
     */
    private Intent tikTokTarget(String installPackage, String path) {
        PackageInfo app = new PackageInfo();
        app.packageName = installPackage;
        shadowOf(game.getPackageManager()).installPackage(app);
        QuickGameManager.getInstance().shareToTikTok(game, path);
        return shadowOf(game).getNextStartedActivity();
    }

    @Test
    public void vkWallPostReportsCancelSuccessAndFailure() throws Exception {
        List<String> results = new ArrayList<>();
        ShareListener listener = new ShareListener() {
            @Override public void onSuccess() { results.add("ok"); }
            @Override public void onFailed(String msg) { results.add("failed"); }
            @Override public void onCancel() { results.add("cancel"); }
        };
        // VK login state can carry over inside the same JVM, so the cancel path is checked only
        // when no VK session exists.
        if (!VK.INSTANCE.isLoggedIn()) {
            // No VK account: the VK login is cancelled.
            QuickGameManager.getInstance().shareToVK(game, "hello", null, listener);
            launchStarted(game, VKShareAct.class);
            waitFor(() -> results.size() == 1);
            assertEquals("cancel", results.remove(0));
        }
        // With the account property set, the share reports ok and the VK screen is already
        // finishing when the listener fires.
        System.setProperty("standin.vk.account", "vk1|Vee|vk-token");
        QuickGameManager.getInstance().shareToVK(game, "hello", image().getPath(), listener);
        Activity share = launchStarted(game, VKShareAct.class).get();
        waitFor(() -> results.size() == 1);
        assertEquals("ok", results.get(0));
        assertTrue(share.isFinishing());
        // Nothing to post: VK refuses it.
        QuickGameManager.getInstance().shareToVK(game, "", null, listener);
        launchStarted(game, VKShareAct.class);
        waitFor(() -> results.size() == 2);
        assertEquals("failed", results.get(1));
    }

    @Test
    public void aSnapshotIsWrittenLoadedBackAndPickedOnTheSavedGamesScreen() {
        // Set before initSdk, as in the other Play Games test, so init runs with a player account
        // present.
        System.setProperty("standin.playgames.account", "p1|Player|pg-token");
        initSdk();
        Task<SnapshotMetadata> write = SnapshotsManager.writeSnapshot(game, "slot1", "level 7".getBytes(),
                Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888), "Level 7");
        // write is a Play Services Task; waitFor idles the main looper until it completes, and
        // success is asserted separately so a failed write is reported as such.
        waitFor(write::isComplete);
        assertTrue(write.isSuccessful());

        List<Object> loaded = new ArrayList<>();
        // Bytes and failure message go into the same list, so a failed load shows up as a
        // ClassCastException on the cast below.
        SnapshotsManager.loadSnapshotByteArray(game, "slot1", -1, new DataCallBack<byte[]>() {
            @Override public void onSuccess(byte[] data) { loaded.add(data); }
            @Override public void onFailure(String msg) { loaded.add(msg); }
        });
        waitFor(() -> !loaded.isEmpty());
        assertArrayEquals("level 7".getBytes(), (byte[]) loaded.get(0));

        List<String> picks = new ArrayList<>();
        QuickGameManager.getInstance().showSavedGames(game, "Saves", true, true, 5, new SavedGameUIListener() {
            @Override public void onCreateNew() { picks.add("new"); }
            @Override public void onLoadSnapshot(SnapshotMetadata metadata) { picks.add(metadata.getUniqueName()); }
        });
        // The test feeds the picker's results back itself through onActivityResult, using the
        // request code the SDK started the picker with.
        waitFor(() -> shadowOf(game).peekNextStartedActivityForResult() != null);
        assertEquals(9009, shadowOf(game).getNextStartedActivityForResult().requestCode);
        // The first result carries slot1's metadata and maps to onLoadSnapshot; the second carries
        // EXTRA_SNAPSHOT_NEW and maps to onCreateNew, which gives picks slot1 then new.
        QuickGameManager.getInstance().onActivityResult(game, 9009, Activity.RESULT_OK,
                new Intent().putExtra(SnapshotsClient.EXTRA_SNAPSHOT_METADATA, write.getResult()));
        QuickGameManager.getInstance().onActivityResult(game, 9009, Activity.RESULT_OK,
                new Intent().putExtra(SnapshotsClient.EXTRA_SNAPSHOT_NEW, true));
        assertEquals(List.of("slot1", "new"), picks);
    }

    @Test
    public void achievementsLeaderboardsAndEventsReachPlayGames() {
        System.setProperty("standin.playgames.account", "p1|Player|pg-token");
        initSdk();
        QuickGameManager sdk = QuickGameManager.getInstance();
        // false with 0 unlocks first_win; true with 3 records 3 steps for win_10, as the recorder
        // maps assert below.
        sdk.updateAchievement(game, "first_win", false, 0);
        sdk.updateAchievement(game, "win_10", true, 3);
        sdk.submitScore(game, "high", 1200);
        sdk.incrementEvent(game, "matches", 2);
        assertTrue(PlayGamesStandIn.unlockedAchievements().contains("first_win"));
        assertEquals(Integer.valueOf(3), PlayGamesStandIn.achievementSteps().get("win_10"));
        assertEquals(Long.valueOf(1200), PlayGamesStandIn.leaderboardScores().get("high"));

        List<Long> counts = new ArrayList<>();
        // The 2 recorded by incrementEvent comes back as the value of the buffer's first entry.
        sdk.loadEvents(game, new DataCallBack<EventBuffer>() {
            @Override public void onSuccess(EventBuffer data) { counts.add(data.get(0).getValue()); }
            @Override public void onFailure(String msg) { counts.add(-1L); }
        });
        waitFor(() -> !counts.isEmpty());
        assertEquals(Long.valueOf(2), counts.get(0));

        // Only the request code of the started leaderboard screen is checked.
        sdk.showLeaderboard(game, "high");
        waitFor(() -> shadowOf(game).peekNextStartedActivityForResult() != null);
        assertEquals(9004, shadowOf(game).getNextStartedActivityForResult().requestCode);
    }
}
