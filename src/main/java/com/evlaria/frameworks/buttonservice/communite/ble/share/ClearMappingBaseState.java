/*
 * A base state that clears the device's link mappings as soon as it is entered. On entry it starts
 * the state's timeout, calls the adapter's clearAllMappings, and hands the result to the
 * subclass's getStateOnCompleted, which the session enters with zero delay. If the timeout fires,
 * the session goes to getStateOnTimeOut instead.
 */
package com.evlaria.frameworks.buttonservice.communite.ble.share;

import com.evlaria.frameworks.buttonservice.communite.ble.BleAdapter;
import com.evlaria.frameworks.buttonservice.communite.ble.BleSession;
import com.evlaria.frameworks.buttonservice.communite.ble.BleState;

/**
 * Clears all link mappings of the device, then goes to the state that getStateOnCompleted gives.
 */
public abstract class ClearMappingBaseState extends BleState {
    public final BleAdapter adapter;
    public final BleSession session;

    public ClearMappingBaseState(BleAdapter bleAdapter, BleSession session) {
        // The session's TAG is passed up, so this state logs under the same tag as its session.
        super(session.TAG);
        this.adapter = bleAdapter;
        this.session = session;
    }

    public abstract BleState getStateOnCompleted(boolean result);

    public abstract BleState getStateOnTimeOut();

    @Override
    public boolean onEnter() {
        super.onEnter();
        return onEnterTask();
    }

    public boolean onEnterTask() {
        // The timeout starts before the clear, so it also covers the adapter call.
        startTimeout();
        boolean cleared = adapter.clearAllMappings();
        // The next state is queued through the session's delayed entry with a delay of 0, rather
        // than entered directly.
        session.enterStateWithDelayTime(getStateOnCompleted(cleared), 0);
        return cleared;
    }

    @Override
    public void onTimeout() {
        super.onTimeout();
        session.enterState(getStateOnTimeOut());
    }

    public void log(String message) {
        session.log(message);
    }
}
