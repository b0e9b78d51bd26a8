/*
 * Gives each state a logged entry and an optional timeout on the main looper; onEnter does not
 * start the timeout, so a state that wants one calls startTimeout itself, and the session calls
 * stopTimeout when it leaves the state.
 */
package com.evlaria.frameworks.buttonservice.communite.ble;

import android.os.Handler;
import android.os.Looper;

import com.evlaria.frameworks.common.log.MFLogger;

/**
 * A state of a session. startTimeout calls onTimeout after getTimeout() milliseconds, unless the
 * session leaves the state first.
 */
public abstract class BleState {
    public final String tag;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            onTimeout();
        }
    };

    public BleState(String tag) {
        this.tag = tag;
    }

    public boolean onEnter() {
        MFLogger.d(tag, "Enter " + getClass().getSimpleName());
        return true;
    }

    public void onTimeout() {
        MFLogger.d(tag, "Timeout of " + getClass().getSimpleName());
    }

    public int getTimeout() {
        return 30000;
    }

    /**
     * Each call posts the same runnable again; stopTimeout removes every pending post of it, and
     * does nothing when none is pending.
     */
    public void startTimeout() {
        handler.postDelayed(timeout, getTimeout());
    }

    public void stopTimeout() {
        handler.removeCallbacks(timeout);
    }
}
