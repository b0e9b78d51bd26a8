/*
 * Erase request that passes the parent erase type 16 when its data is built. Only this value, its
 * event and its name set it apart from the activity erase.
 */
package com.evlaria.ble.obfuscated;

import com.evlaria.ble.shine.error.ShineError;

public class FileEraseHardwareLogRequest extends FileEraseRequest {
    public FileEraseHardwareLogRequest() {
    }

    public void buildRequestData() {
        super.setEraseType((short) 16);
    }

    @Override
    public ShineError.Event getEventID() {
        return ShineError.Event.FILE_ERASE_HARDWARE_LOG;
    }

    @Override
    public String getRequestName() {
        return "fileEraseHardwareLog";
    }
}
