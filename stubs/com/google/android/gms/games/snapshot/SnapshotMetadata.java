// Stand-in for Google Play Games v2 (com.google.android.gms.games): only the members this SDK calls; not the vendor's code.
package com.google.android.gms.games.snapshot;

import android.os.Parcelable;

/** Parcelable, so the saved-games screen can hand the picked snapshot back in its result intent. */
public interface SnapshotMetadata extends Parcelable {
    String getUniqueName();

    long getLastModifiedTimestamp();
}
