package com.solrerio;

import android.util.Log;

/**
 * Stand-in for the measurement SDK's monitor: its error channel writes to the log.
 */
public final class Monitor {
    public static final String TAG = "FA";

    public static final class Channel {
        public void log(String message) {
            Log.e(TAG, message);
        }

        public void log(String message, Object value) {
            Log.e(TAG, message + ": " + value);
        }
    }

    private final Channel error = new Channel();

    public Channel error() {
        return error;
    }
}
