package com.torrora.android.sdk.listener;

import com.google.android.gms.games.snapshot.SnapshotMetadata;

/** What the player picked on the saved-games screen: a new save, or an existing snapshot. */
public interface SavedGameUIListener {
    void onCreateNew();

    void onLoadSnapshot(SnapshotMetadata metadata);
}
