// Stand-in for the Naver Game lounge SDK (com.navercorp.nng): only the members this SDK calls; not the vendor's code.
package com.navercorp.nng.android.sdk;

import android.app.Activity;

/**
 * Keeps the lounge settings and the load listener. The listener hears of the lounge screen opening
 * and closing; this SDK never opens the lounge, so the stand-in never calls it.
 */
public final class NNGLink {
    private static String loungeId;
    private static String clientId;
    private static String clientSecret;
    private static NNGCallbackListener listener;

    private NNGLink() {
    }

    public static void initModule(Activity activity, String loungeId, String clientId, String clientSecret) {
        NNGLink.loungeId = loungeId;
        NNGLink.clientId = clientId;
        NNGLink.clientSecret = clientSecret;
    }

    public static void setSdkLoadListener(NNGCallbackListener listener) {
        NNGLink.listener = listener;
    }
}
