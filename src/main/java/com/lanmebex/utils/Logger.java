/*
 * Static logcat wrappers gated by one app-wide flag that starts false, so nothing is logged until
 * enable(true). debug and error use the fixed tag, and a null message is printed as "null".
 */
package com.lanmebex.utils;

import android.util.Log;

/**
 * Logcat output, switched on and off for the whole app by enable().
 */
public final class Logger {

    private static final String TAG = "Moboo";

    private static boolean enabled;

    private Logger() {
    }

    public static void enable(boolean enable) {
        enabled = enable;
    }

    public static void debug(String msg) {
        if (enabled) {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void debugWithTag(String tag, String msg) {
        if (enabled) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void error(String msg) {
        if (enabled) {
            Log.e(TAG, String.valueOf(msg));
        }
    }
}
