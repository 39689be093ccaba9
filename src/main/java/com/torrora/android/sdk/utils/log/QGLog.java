/*
 * Wraps android.util.Log so that every call is dropped unless one process-wide debug flag, off by
 * default, has been switched on, and adds -Debug to each tag so these lines can be filtered apart.
 */
package com.torrora.android.sdk.utils.log;

import android.util.Log;

public class QGLog {

    /**
     * Static, so one setDebugMod call changes logging for every caller in the process.
     */
    private static boolean debugMode = false;

    public static boolean getDebugMod(){
        return debugMode;
    }

    /**
     * The parameter is a boxed Boolean, so passing null throws NullPointerException when it is
     * unboxed into the flag.
     */
    public static void setDebugMod(Boolean isDebug){
        debugMode = isDebug;
    }

    /**
     * For example d("Login", "start") with the flag on logs "start" under tag Login-Debug; with it
     * off nothing is logged.
     */
    public static void d(String TAG, String msg) {
        if (debugMode) {
            Log.d(TAG + "-Debug", msg);
        }
    }

    public static void d(String TAG, String msg, Throwable tr) {
        if (debugMode) {
            Log.d(TAG + "-Debug", msg, tr);
        }
    }

    public static void e(String TAG, String msg) {
        if (debugMode) {
            Log.e(TAG + "-Debug", msg);
        }
    }

    public static void e(String TAG, String msg, Throwable tr) {
        if (debugMode) {
            Log.e(TAG + "-Debug", msg, tr);
        }
    }

    public static void i(String TAG, String msg, Throwable tr) {
        if (debugMode) {
            Log.i(TAG + "-Debug", msg, tr);
        }
    }

    public static void i(String TAG, String msg) {
        if (debugMode) {
            Log.i(TAG + "-Debug", msg);
        }
    }

    public static void v(String TAG, String msg, Throwable tr) {
        if (debugMode) {
            Log.v(TAG + "-Debug", msg, tr);
        }
    }

    public static void v(String TAG, String msg) {
        if (debugMode) {
            Log.v(TAG + "-Debug", msg);
        }
    }

    public static void w(String TAG, String msg) {
        if (debugMode) {
            Log.w(TAG + "-Debug", msg);
        }
    }

    public static void w(String TAG, String msg, Throwable tr) {
        if (debugMode) {
            Log.w(TAG + "-Debug", msg, tr);
        }
    }

    public static void LogException(Throwable ex){
        if(debugMode){
            ex.getLocalizedMessage();
        }
    }
}
