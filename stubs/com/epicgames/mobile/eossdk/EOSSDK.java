// Stand-in for the Epic Online Services SDK (com.epicgames.mobile.eossdk): empty on purpose; this SDK only probes for this class with
// Class.forName (InitData, 001 and 006) and calls none of its members.
package com.epicgames.mobile.eossdk;

public final class EOSSDK {
    private EOSSDK() {
    }
}
