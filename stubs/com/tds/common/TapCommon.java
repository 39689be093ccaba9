// Stand-in for the TapTap common SDK (com.tds.common, TapSDK v3): only the members this SDK calls; not the vendor's code.
package com.tds.common;

import com.tds.common.entities.TapConfig;

/** Keeps the common configuration; nothing in this SDK reads it back. */
public final class TapCommon {
    private static TapConfig config;

    private TapCommon() {
    }

    public static void init(TapConfig config) {
        TapCommon.config = config;
    }
}
