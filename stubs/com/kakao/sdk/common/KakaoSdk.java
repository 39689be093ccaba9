// Stand-in for the Kakao SDK v2 (com.kakao.sdk): only the members this SDK calls; not the vendor's code.
package com.kakao.sdk.common;

import android.content.Context;

public final class KakaoSdk {
    private static String appKey;

    private KakaoSdk() {
    }

    public static void init(Context context, String appKey) {
        KakaoSdk.appKey = appKey;
    }

    /** True once init was given a non-empty app key; login fails before that. */
    public static boolean isInitialized() {
        return appKey != null && !appKey.isEmpty();
    }
}
