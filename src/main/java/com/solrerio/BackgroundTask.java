/*
 * A Runnable that lowers its thread's priority before each call to the subclass's execute.
 */
package com.solrerio;

public abstract class BackgroundTask implements Runnable {
    public abstract void execute();

    @Override
    public final void run() {
        // Run with background thread priority
        android.os.Process.setThreadPriority(10);
        execute();
    }
}
