// Stand-in for Google Play Games v2 (com.google.android.gms.games): only the members this SDK calls; not the vendor's code.
package com.google.android.gms.games;

import android.content.Intent;
import android.os.Parcel;

import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotContents;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

/**
 * Saved games kept in memory per process and per player. One process has one writer, so an open
 * never reports a conflict.
 */
public class SnapshotsClient {
    /** Result extras of the saved-games screen: the picked snapshot's metadata, or "new save". */
    public static final String EXTRA_SNAPSHOT_METADATA = "com.google.android.gms.games.SNAPSHOT_METADATA";
    public static final String EXTRA_SNAPSHOT_NEW = "com.google.android.gms.games.SNAPSHOT_NEW";

    public static class DataOrConflict<T> {
        private final T data;
        private final SnapshotConflict conflict;

        DataOrConflict(T data, SnapshotConflict conflict) {
            this.data = data;
            this.conflict = conflict;
        }

        /** Null when this is a conflict. */
        public T getData() {
            return data;
        }

        public boolean isConflict() {
            return conflict != null;
        }

        public SnapshotConflict getConflict() {
            return conflict;
        }
    }

    public static class SnapshotConflict {
        private final Snapshot snapshot;
        private final Snapshot conflictingSnapshot;
        private final String conflictId;

        SnapshotConflict(Snapshot snapshot, Snapshot conflictingSnapshot, String conflictId) {
            this.snapshot = snapshot;
            this.conflictingSnapshot = conflictingSnapshot;
            this.conflictId = conflictId;
        }

        public Snapshot getSnapshot() {
            return snapshot;
        }

        public Snapshot getConflictingSnapshot() {
            return conflictingSnapshot;
        }

        public String getConflictId() {
            return conflictId;
        }
    }

    private static final class Metadata implements SnapshotMetadata {
        final String name;
        final String description;
        final long modified;

        Metadata(String name, String description, long modified) {
            this.name = name;
            this.description = description;
            this.modified = modified;
        }

        @Override
        public String getUniqueName() {
            return name;
        }

        @Override
        public long getLastModifiedTimestamp() {
            return modified;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeString(name);
            out.writeString(description);
            out.writeLong(modified);
        }
    }

    private static final class Open implements Snapshot, SnapshotContents {
        final Metadata metadata;
        byte[] bytes;

        Open(Metadata metadata, byte[] bytes) {
            this.metadata = metadata;
            this.bytes = bytes.clone();
        }

        @Override
        public SnapshotMetadata getMetadata() {
            return metadata;
        }

        @Override
        public SnapshotContents getSnapshotContents() {
            return this;
        }

        @Override
        public boolean writeBytes(byte[] content) {
            bytes = content.clone();
            return true;
        }

        @Override
        public byte[] readFully() {
            return bytes.clone();
        }
    }

    /** "player id/unique name" -> last committed state */
    private static final Map<String, Open> saved = new HashMap<>();

    SnapshotsClient() {
    }

    static synchronized void clear() {
        saved.clear();
    }

    /** An intent for a picker screen that does not exist here; it only carries the request. */
    public Task<Intent> getSelectSnapshotIntent(String title, boolean allowAddButton, boolean allowDelete, int maxSnapshots) {
        if (PlayGamesStandIn.account() == null) return Tasks.forException(PlayGamesStandIn.signInRequired());
        return Tasks.forResult(new Intent("standin.playgames.SELECT_SNAPSHOT")
                .putExtra("title", title)
                .putExtra("allowAddButton", allowAddButton)
                .putExtra("allowDelete", allowDelete)
                .putExtra("maxSnapshots", maxSnapshots));
    }

    public Task<DataOrConflict<Snapshot>> open(String fileName, boolean createIfNotFound) {
        String[] a = PlayGamesStandIn.account();
        if (a == null) return Tasks.forException(PlayGamesStandIn.signInRequired());
        synchronized (SnapshotsClient.class) {
            Open stored = saved.get(a[0] + "/" + fileName);
            if (stored == null) {
                if (!createIfNotFound) return Tasks.forException(new IllegalStateException("Snapshot not found: " + fileName));
                stored = new Open(new Metadata(fileName, "", System.currentTimeMillis()), new byte[0]);
                saved.put(a[0] + "/" + fileName, stored);
            }
            return Tasks.forResult(new DataOrConflict<>(new Open(stored.metadata, stored.bytes), null));
        }
    }

    public Task<DataOrConflict<Snapshot>> open(String fileName, boolean createIfNotFound, int conflictPolicy) {
        return open(fileName, createIfNotFound);
    }

    public Task<SnapshotMetadata> commitAndClose(Snapshot snapshot, SnapshotMetadataChange change) {
        String[] a = PlayGamesStandIn.account();
        if (a == null) return Tasks.forException(PlayGamesStandIn.signInRequired());
        Open open = (Open) snapshot;
        String description = change.getDescription() != null ? change.getDescription() : open.metadata.description;
        Metadata metadata = new Metadata(open.metadata.name, description, System.currentTimeMillis());
        synchronized (SnapshotsClient.class) {
            saved.put(a[0] + "/" + metadata.name, new Open(metadata, open.bytes));
        }
        return Tasks.forResult(metadata);
    }

    /** Keeps the chosen snapshot as the saved state. */
    public Task<DataOrConflict<Snapshot>> resolveConflict(String conflictId, Snapshot snapshot) {
        // The conflict id is ignored; the given snapshot is just committed as the player's saved
        // state, keeping its description and stamping the current time, whereas the real client
        // resolves the conflict named by that id.
        return commitAndClose(snapshot, new SnapshotMetadataChange.Builder().build())
                .continueWith(t -> new DataOrConflict<>((Snapshot) new Open((Metadata) t.getResult(), ((Open) snapshot).bytes), null));
    }
}
