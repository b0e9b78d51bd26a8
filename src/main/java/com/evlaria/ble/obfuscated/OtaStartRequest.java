/*
 * Frames the start of a firmware update as opcode 8 and the firmware handle: three bytes and no
 * values. The answer is matched on those bytes.
 */
package com.evlaria.ble.obfuscated;

import com.evlaria.ble.shine.error.ShineError;

/**
 * Starts a firmware update.
 */
public class OtaStartRequest extends FileRequest {
    public void initialize() {
        setFrame(OTA_START, FIRMWARE);
    }

    @Override
    public ShineError.Event getEventID() {
        return ShineError.Event.OTA_START;
    }

    @Override
    public String getRequestName() {
        return "otaStart";
    }
}
