// Stand-in for the Tapjoy SDK (com.tapjoy): only the members this SDK calls; not the vendor's code.
package com.tapjoy;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import java.util.Hashtable;

public final class Tapjoy {
    private Tapjoy() {}

    /** Connects (result on the main thread) when the SDK key is non-empty; fails otherwise. */
    public static void connect(Context context, String sdkKey, Hashtable<String, ?> connectFlags, TJConnectListener listener) {
        boolean logging = connectFlags != null && "true".equals(connectFlags.get("TJC_OPTION_ENABLE_LOGGING"));
        new Handler(Looper.getMainLooper()).post(() -> {
            boolean ok = sdkKey != null && !sdkKey.isEmpty();
            if (logging) Log.d("Tapjoy", ok ? "connected" : "connect failed: empty SDK key");
            if (listener == null) return;
            if (ok) listener.onConnectSuccess();
            else listener.onConnectFailure(1, "Empty SDK key");
        });
    }
}
