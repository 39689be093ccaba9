// Stand-in for the Kakao SDK v2 (com.kakao.sdk): only the members this SDK calls; not the vendor's code.
package com.kakao.sdk.common.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import java.security.MessageDigest;

public final class Utility {
    private Utility() {
    }

    /** Base64 of the SHA-1 of the app's first signing certificate; "" when the app has none. */
    @SuppressWarnings("deprecation")
    public static String getKeyHash(Context context) {
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            if (signatures == null || signatures.length == 0) return "";
            byte[] sha1 = MessageDigest.getInstance("SHA-1").digest(signatures[0].toByteArray());
            return Base64.encodeToString(sha1, Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }
}
