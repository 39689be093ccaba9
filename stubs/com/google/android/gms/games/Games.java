// Stand-in for Google Play Games (com.google.android.gms.games): empty on purpose; this SDK only probes for this class with
// Class.forName (InitData, before showing the Play Games login) and calls none of its members.
package com.google.android.gms.games;

public final class Games {
    private Games() {
    }
}
