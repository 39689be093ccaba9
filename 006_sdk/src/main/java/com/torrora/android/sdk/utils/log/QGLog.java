/*
 * Wraps android.util.Log with static methods that drop every message unless a process-wide debug
 * flag is on. When the flag is on, each call forwards to the Log method of the same level and adds
 * "-Debug" to the tag. Levels d, e, i, v and w each come with and without a Throwable. The flag is
 * off by default and is changed only through setDebugMod.
 */
package com.torrora.android.sdk.utils.log;

import android.util.Log;

public class QGLog {

    /**
     * Shared static state read by every logging method. It is not volatile, so there is no
     * cross-thread visibility guarantee.
     */
    private static boolean debugMode = false;

    public static boolean getDebugMod(){
        return debugMode;
    }

    /**
     * The Boolean is auto-unboxed, so passing null throws NullPointerException.
     */
    public static void setDebugMod(Boolean debugMod){
        debugMode = debugMod;
    }

    public static void d(String tag, String msg) {
        if (debugMode) {
            // For example, tag "Pay" is logged as "Pay-Debug".
            Log.d(tag + "-Debug", msg);
        }
    }

    public static void d(String tag, String msg, Throwable t) {
        if (debugMode) {
            Log.d(tag + "-Debug", msg, t);
        }
    }

    public static void e(String tag, String msg) {
        if (debugMode) {
            Log.e(tag + "-Debug", msg);
        }
    }

    public static void e(String tag, String msg, Throwable t) {
        if (debugMode) {
            Log.e(tag + "-Debug", msg, t);
        }
    }

    public static void i(String tag, String msg, Throwable t) {
        if (debugMode) {
            Log.i(tag + "-Debug", msg, t);
        }
    }

    public static void i(String tag, String msg) {
        if (debugMode) {
            Log.i(tag + "-Debug", msg);
        }
    }

    public static void v(String tag, String msg, Throwable t) {
        if (debugMode) {
            Log.v(tag + "-Debug", msg, t);
        }
    }

    public static void v(String tag, String msg) {
        if (debugMode) {
            Log.v(tag + "-Debug", msg);
        }
    }

    public static void w(String tag, String msg) {
        if (debugMode) {
            Log.w(tag + "-Debug", msg);
        }
    }

    public static void w(String tag, String msg, Throwable t) {
        if (debugMode) {
            Log.w(tag + "-Debug", msg, t);
        }
    }

    public static void LogException(Throwable throwable) {
        if (debugMode){
            throwable.getLocalizedMessage();
        }
    }
}
