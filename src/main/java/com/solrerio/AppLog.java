/*
 * Static pass-throughs to Android's Log at debug, info and error level; the private constructor
 * blocks instances.
 */
package com.solrerio;

import android.util.Log;

/**
 * The app's log.
 */
public final class AppLog {
    private AppLog() {
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
