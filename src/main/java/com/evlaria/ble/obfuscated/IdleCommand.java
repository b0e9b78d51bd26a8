package com.evlaria.ble.obfuscated;

import com.evlaria.ble.shine.error.ShineError;

/**
 * Stands as the current request of an action that was stopped; it is never written.
 */
public class IdleCommand extends BleRequest {
    public IdleCommand() {
        mIsCompleted = true;
    }

    @Override
    public ShineError.Event getEventID() {
        return ShineError.Event.IDLE;
    }

    @Override
    public String getCharacteristicUUID() {
        return FileRequest.CONTROL_UUID;
    }

    @Override
    public String getRequestName() {
        return "idle";
    }
}
