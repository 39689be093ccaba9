package com.torrora.android.sdk;

import android.app.Activity;
import android.graphics.Bitmap;

import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.tasks.Task;
import com.torrora.android.sdk.innerbean.DataCallBack;
import com.torrora.android.sdk.listener.SavedGameUIListener;
import com.torrelia.login.PlayGamesManager;

/**
 * Static facade for saved games: every call is forwarded to PlayGamesManager.instance, and only
 * the UI listener is kept here.
 */
public class SnapshotsManager {

    /**
     * Starts as a no-op listener, so events arriving before a game registers its own are dropped
     * instead of failing.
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
     * Replaces the one shared listener, so a later call overrides an earlier one for all
     * saved-game UI events.
     */
    public static void setSavedGameUIListener(SavedGameUIListener savedGameUIListener) {
        SnapshotsManager.savedGameUIListener = savedGameUIListener;
    }

    public static void showSavedGamesUI(Activity activity, String title, boolean allowAddButton, boolean allowDeleteButton, int maxSnapshots) {
        PlayGamesManager.instance.showSelectSnapshot(activity,title,allowAddButton,allowDeleteButton,maxSnapshots);
    }

    public static Task<SnapshotMetadata> writeSnapshot(Activity activity, String gamePresaveName, byte[] gameData, Bitmap coverImage, String desc) {
        return PlayGamesManager.instance.writeSnapshot(activity,gamePresaveName,gameData,coverImage,desc);
    }

    public static void loadSnapshotByteArray(Activity activity, String gamePresaveName, int conflictPolicy, DataCallBack<byte[]> onComplete) {
        PlayGamesManager.instance.loadSnapshotBytes(activity,gamePresaveName,conflictPolicy,onComplete);
    }

    public static void loadSnapshot(Activity activity, String gamePresaveName, int conflictPolicy, DataCallBack<SnapshotsClient.DataOrConflict<Snapshot>> onComplete) {
        PlayGamesManager.instance.loadSnapshot(activity,gamePresaveName,conflictPolicy,onComplete);
    }

    /**
     * Hands an open result, which may carry a conflict, to resolveConflicts, and onComplete
     * receives the resulting snapshot.
     */
    public static void processSnapshotOpenResult(Activity activity,
                                                 SnapshotsClient.DataOrConflict<Snapshot> result,
                                                 DataCallBack<Snapshot> onComplete) {
        PlayGamesManager.instance.resolveConflicts(activity,result,onComplete);
    }
}
