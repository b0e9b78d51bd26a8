package com.solrerio;

import android.util.Log;

/**
 * Stand-in for Fabric's entry point, with its logger, which writes to the log.
 */
public final class Fabric {
    public static final class Logger {
        public void debug(String tag, String message) {
            Log.d(tag, message);
        }
    }

    private static final Logger LOGGER = new Logger();

    public static Logger getLogger() {
        return LOGGER;
    }
}
