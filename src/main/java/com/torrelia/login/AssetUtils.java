/*
 * Reads the first line of an app asset, choosing the charset from the asset's first two bytes.
 * readFirstLine opens the asset twice: detectEncoding consumes and closes the first stream to look
 * for a byte-order mark, and the second stream is then read from its start.
 */
package com.torrelia.login;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AssetUtils {

    public static String readFirstLine(Context context, String filename) {
        String firstLine = "";
        AssetManager am = context.getAssets();
        try {
            String encoding = detectEncoding(am.open(filename));
            InputStream is = am.open(filename);
            BufferedReader reader = new BufferedReader(new InputStreamReader(is, encoding));
            firstLine = reader.readLine();
            // The UTF-8 decoder keeps a leading byte-order mark as U+FEFF, so it is removed here.
            // readLine gives null for an empty asset, and that null is returned as is.
            if ("UTF-8".equals(encoding) && firstLine != null && firstLine.startsWith("\uFEFF")) {
                firstLine = firstLine.substring(1);
            }
            is.close();
        } catch (IOException e) {
            Log.d("GSAssetsUtil", "io ex " + e.getMessage());
        }

        return firstLine;
    }

    private static String detectEncoding(InputStream is) {
        String encoding = "";
        try {
            BufferedInputStream bis = new BufferedInputStream(is);
            // The two bytes form one number, e.g. EF BB gives 0xefbb and selects UTF-8; read
            // returns -1 at end of stream, so an empty asset gives -257 and falls back to GBK.
            int p = (bis.read() << 8) + bis.read();

            switch (p) {
                case 0xefbb:
                    encoding = "UTF-8";
                    break;
                case 0xfffe:
                    encoding = "Unicode";
                    break;
                case 0xfeff:
                    encoding = "UTF-16BE";
                    break;
                default:
                    encoding = "GBK";
                    break;
            }
            is.close();
        } catch (IOException e) {
            Log.e("GSAssetsUtil", e.getMessage());
            encoding = "";
        }
        return encoding;
    }

}
