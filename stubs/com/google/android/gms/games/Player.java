// Stand-in for Google Play Games v2 (com.google.android.gms.games): only the members this SDK calls; not the vendor's code.
package com.google.android.gms.games;

public interface Player {
    String getPlayerId();

    String getDisplayName();
}
