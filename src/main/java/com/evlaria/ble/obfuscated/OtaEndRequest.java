package com.evlaria.ble.obfuscated;

import com.evlaria.ble.shine.error.ShineError;

/**
 * Ends the update: the device installs the firmware and restarts; no answer is awaited.
 */
public class OtaEndRequest extends FileRequest {
    public void initialize() {
        setFrame(OTA_END, FIRMWARE);
    }

    @Override
    public void onRequestSent(int result) {
        mIsCompleted = true;
    }

    @Override
    public ShineError.Event getEventID() {
        return ShineError.Event.OTA_END;
    }

    @Override
    public String getRequestName() {
        return "otaEnd";
    }
}
