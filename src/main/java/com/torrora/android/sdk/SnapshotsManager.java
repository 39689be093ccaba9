/*
 * Lets the game open the saved-games picker, write and load snapshots, and settle load conflicts,
 * while PlayGamesManager does the actual work. The picker flow spans two calls: showSavedGamesUI
 * opens the screen, and the host Activity must pass its onActivityResult on to this class, which
 * then fires the shared savedGameUIListener. Set that listener before showing the picker, or the
 * no-op default will swallow the player's choice. A load result that holds a conflict goes back
 * through processSnapshotOpenResult to be resolved.
 */
package com.torrora.android.sdk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.tasks.Task;
import com.torrora.android.sdk.innerbean.DataCallBack;
import com.torrora.android.sdk.listener.SavedGameUIListener;
import com.torrelia.login.PlayGamesManager;

/**
 * Static facade for saved games: all but onActivityResult go to PlayGamesManager.INSTANCE, and only
 * the UI listener is kept here.
 */
public class SnapshotsManager {

    /**
     * This listener is static and shared by every caller. The empty default lets onActivityResult
     * run before any listener is set, without anything happening.
     */
    public static SavedGameUIListener savedGameUIListener =
            new SavedGameUIListener() {
                @Override
                public void onCreateNew() {}
                //选择了指定游戏快照时触发
                @Override
                public void onLoadSnapshot(SnapshotMetadata metadata) {}
            };

    /**
     * This replaces the single listener, so a later call overwrites an earlier one and only one
     * receiver gets picker results.
     */
    public static void setSavedGameUIListener(SavedGameUIListener savedGameUIListener) {
        SnapshotsManager.savedGameUIListener = savedGameUIListener;
    }

    public static void showSavedGamesUI(Activity activity, String title, boolean allowAddButton, boolean allowDeleteButton, int maxSnapshots) {
        PlayGamesManager.INSTANCE.showSelectSnapshot(activity,title,allowAddButton,allowDeleteButton,maxSnapshots);
    }

    /** The saved-games screen's answer (request code 9009): a picked snapshot, or a new save. */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != 9009 || data == null) {
            return;
        }
        // Metadata is checked first, so an intent carrying both extras counts as a picked snapshot
        // and not a new save. An intent with neither extra is ignored.
        if (data.hasExtra(SnapshotsClient.EXTRA_SNAPSHOT_METADATA)) {
            SnapshotMetadata metadata = data.getParcelableExtra(SnapshotsClient.EXTRA_SNAPSHOT_METADATA);
            savedGameUIListener.onLoadSnapshot(metadata);
        } else if (data.hasExtra(SnapshotsClient.EXTRA_SNAPSHOT_NEW)) {
            savedGameUIListener.onCreateNew();
        }
    }

    public static Task<SnapshotMetadata> writeSnapshot(Activity activity, String gamePresaveName, byte[] gameData, Bitmap coverImage, String desc) {
        return PlayGamesManager.INSTANCE.writeSnapshot(activity,gamePresaveName,gameData,coverImage,desc);
    }

    public static void loadSnapshotByteArray(Activity activity, String gamePresaveName, int conflictPolicy, DataCallBack<byte[]> onComplete) {
        PlayGamesManager.INSTANCE.loadSnapshotBytes(activity,gamePresaveName,conflictPolicy,onComplete);
    }

    /**
     * Unlike loadSnapshotByteArray, this returns the raw DataOrConflict, which may hold a conflict
     * instead of data. Such a result can be passed to processSnapshotOpenResult.
     */
    public static void loadSnapshot(Activity activity, String gamePresaveName, int conflictPolicy, DataCallBack<SnapshotsClient.DataOrConflict<Snapshot>> onComplete) {
        PlayGamesManager.INSTANCE.loadSnapshot(activity,gamePresaveName,conflictPolicy,onComplete);
    }

    public static void processSnapshotOpenResult(Activity activity,
                                                 SnapshotsClient.DataOrConflict<Snapshot> result,
                                                 DataCallBack<Snapshot> onComplete) {
        PlayGamesManager.INSTANCE.resolveConflicts(activity,result,onComplete);
    }
}
