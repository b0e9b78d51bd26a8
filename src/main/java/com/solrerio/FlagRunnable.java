/*
 * Captures a handler and a flag. When run, it passes both to StatusHandler.applyFlag.
 */
package com.solrerio;

public final class FlagRunnable implements Runnable {
    public FlagRunnable(StatusHandler statusHandler, boolean enabled) {
        owner = statusHandler;
        this.enabled = enabled;
    }

    @Override
    public final void run() {
        StatusHandler.applyFlag(owner, enabled);
    }

    public final StatusHandler owner;
    public final boolean enabled;
}
