/*
 * Runs a session's states one at a time on the main looper: start enters the state from
 * getStartState, each state moves the session on through enterState or enterStateWithDelayTime,
 * and stop ends it. Entering any state first cancels the timeout of the state being left, and stop
 * drops pending delayed entries before it reports the failure code to the callback.
 */
package com.evlaria.frameworks.buttonservice.communite.ble;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.evlaria.ble.obfuscated.AppContext;
import com.evlaria.frameworks.buttonservice.model.ShineDevice;
import com.evlaria.frameworks.common.log.MFLogger;

/**
 * A state machine that does one job on a device, a state at a time, and reports its end to its
 * callback: failure code 0 when the job is done.
 */
public abstract class BleSession {
    public interface BleSessionCallback {
        void onStop(BleSession session, int failureCode);
    }

    public final String TAG = getClass().getSimpleName();
    public final Context context = AppContext.getApplicationContext();
    public final SdkCallback sdkCallback;
    public final BleAdapter bleAdapter;
    public final BleSessionCallback bleSessionCallback;
    public ShineDevice device;
    public String serial;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BleState currentState;

    public BleSession(SdkCallback sdkCallback, BleAdapter bleAdapter, BleSessionCallback bleSessionCallback) {
        this.sdkCallback = sdkCallback;
        this.bleAdapter = bleAdapter;
        this.bleSessionCallback = bleSessionCallback;
    }

    /**
     * The device must not be null, since its serial is read here.
     */
    public void setDevice(ShineDevice device) {
        this.device = device;
        this.serial = device.getSerial();
    }

    /** A fresh session for the same job, to run it again. */
    public abstract BleSession copyObject();

    public abstract BleState getStartState();

    public void start() {
        enterState(getStartState());
    }

    public void enterState(BleState state) {
        if (currentState != null) {
            currentState.stopTimeout();
        }
        currentState = state;
        if (state != null) {
            state.onEnter();
        }
    }

    /**
     * The entry is posted to the main looper even when the delay is 0, so the calling state's
     * onEnter returns before the next state's onEnter runs.
     */
    public void enterStateWithDelayTime(final BleState state, int delay) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                enterState(state);
            }
        }, delay);
    }

    public void stop(int failureCode) {
        // Pending delayed entries are dropped so that none of them revives the session after it
        // reports its end; entering null then cancels the current state's timeout, which is posted
        // on the state's own handler and not on this one.
        handler.removeCallbacksAndMessages(null);
        enterState(null);
        log("Stop with failure code " + failureCode);
        bleSessionCallback.onStop(this, failureCode);
    }

    public void log(String message) {
        MFLogger.d(TAG, message);
    }
}
