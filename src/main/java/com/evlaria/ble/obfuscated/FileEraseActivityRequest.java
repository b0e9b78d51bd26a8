/*
 * Erase request that passes the parent erase type 256 when its data is built. Only this value, its
 * event and its name set it apart from the hardware-log erase.
 */
package com.evlaria.ble.obfuscated;

import com.evlaria.ble.shine.error.ShineError;

public class FileEraseActivityRequest extends FileEraseRequest {
    public FileEraseActivityRequest() {
    }

    public void buildRequestData() {
        super.setEraseType((short) 256);
    }

    @Override
    public ShineError.Event getEventID() {
        return ShineError.Event.FILE_ERASE_ACTIVITY;
    }

    @Override
    public String getRequestName() {
        return "fileEraseActivity";
    }
}
