package com.solrerio;

/**
 * Stand-in for the measurement SDK's status owner whose flag FlagRunnable sets later.
 */
public final class StatusHandler {
    public boolean enabled;

    public static void applyFlag(StatusHandler handler, boolean enabled) {
        handler.enabled = enabled;
    }
}
