/*
 * Writes log messages to the Android log under a fixed tag. Levels from java.util.logging are
 * mapped onto Android priorities, and messages at Level.OFF are dropped.
 */
package com.account.trash;

import android.util.Log;

import java.util.logging.Level;

import org.greenrobot.eventbus.Logger;

public class AndroidLogger implements Logger {

    private static final boolean hasAndroidLog;

    static {
        // Probes once, at class load, whether android.util.Log can be loaded; isAvailable reports
        // the result so callers can check before constructing a logger.
        boolean hasLog = false;
        try {
            if (Class.forName("android.util.Log") != null) {
                hasLog = true;
            }
        } catch (ClassNotFoundException ignored) {
            // ignore
        }
        hasAndroidLog = hasLog;
    }

    public static boolean isAvailable() {
        return hasAndroidLog;
    }

    private final String tag;

    public AndroidLogger(String tag) {
        this.tag = tag;
    }

    private int toAndroidPriority(Level level) {
        int levelValue = level.intValue();
        // Uses the standard Level values: FINER (400) maps to VERBOSE, FINE (500) and CONFIG (700)
        // to DEBUG, INFO (800) to INFO, WARNING (900) to WARN, and SEVERE (1000) to ERROR.
        if (levelValue < 800) {
            if (levelValue < 500) {
                return Log.VERBOSE;
            }

            return Log.DEBUG;
        } else if (levelValue < 900) {
            return Log.INFO;
        } else if (levelValue < 1000) {
            return Log.WARN;
        } else {
            return Log.ERROR;
        }
    }

    @Override
    public void log(Level level, String msg) {
        if (level != Level.OFF) {
            Log.println(toAndroidPriority(level), tag, msg);
        }
    }

    @Override
    public void log(Level level, String msg, Throwable t) {
        if (level != Level.OFF) {
            // The stack trace follows the message on a new line within one log entry.
            Log.println(toAndroidPriority(level), tag, msg + "\n" + Log.getStackTraceString(t));
        }
    }

}
