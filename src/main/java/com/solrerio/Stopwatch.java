/*
 * Times the span between start and stop with SystemClock.elapsedRealtime and logs it at verbose
 * level. If the tag is not loggable at level 2, verbose, both calls do nothing.
 */
package com.solrerio;

import android.os.SystemClock;
import android.util.Log;

public class Stopwatch {
    public long elapsedTime;
    public final boolean disabled;
    public final String label;
    public final String logTag;
    public long startTime;

    public Stopwatch(String label, String logTag) {
        this.label = label;
        this.logTag = logTag;
        this.disabled = !Log.isLoggable(logTag, 2);
    }

    public synchronized void start() {
        if (!this.disabled) {
            this.startTime = SystemClock.elapsedRealtime();
            this.elapsedTime = 0;
        }
    }

    public synchronized void stop() {
        if (!this.disabled) {
            // An elapsedTime of 0 marks a stopwatch not yet stopped, so stop logs once per start.
            // A run measuring 0 ms keeps it at 0, which lets a later stop measure again from the
            // same start.
            if (this.elapsedTime == 0) {
                this.elapsedTime = SystemClock.elapsedRealtime() - this.startTime;
                logElapsed();
            }
        }
    }

    public final void logElapsed() {
        Log.v(this.logTag, this.label + ": " + this.elapsedTime + "ms");
    }
}
