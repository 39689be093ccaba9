// Stand-in for Huawei HMS (game kit player): empty on purpose; this SDK only probes for this class
// with Class.forName (006 InitData) and calls none of its members.
package com.huawei.hms.jos.games.player;

public final class Player {
    private Player() {
    }
}
