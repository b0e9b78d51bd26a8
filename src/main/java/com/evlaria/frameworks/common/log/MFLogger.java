/*
 * Only three levels exist, and none takes a Throwable, so callers put exceptions into the message
 * text.
 */
package com.evlaria.frameworks.common.log;

import android.util.Log;

/**
 * The SDK's logger: writes to android.util.Log.
 */
public final class MFLogger {
    /**
     * Private, so the class only holds static methods.
     */
    private MFLogger() {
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
