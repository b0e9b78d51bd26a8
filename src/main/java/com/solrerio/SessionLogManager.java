package com.solrerio;

import com.evlaria.ble.obfuscated.BaseEvent;
import com.evlaria.ble.shine.log.LogManager;
import com.evlaria.frameworks.buttonservice.communite.CommunicateMode;

/**
 * The app's side of the SDK's log sessions (LogManager): it ends a session with its result.
 */
public class SessionLogManager {
    private static final SessionLogManager instance = new SessionLogManager();

    public static SessionLogManager getInstance() {
        return instance;
    }

    /** Ends the session of this device's call with its result code (0 when it went well). */
    public void endSession(String serial, int errorCode, CommunicateMode mode) {
        LogManager.getInstance().addEvent(new BaseEvent(mode + " of " + serial + " ended with code " + errorCode));
        LogManager.getInstance().endSession();
    }
}
