package com.solrerio;

/**
 * A firmware update of the device failed.
 */
public class OtaErrorEvent extends SerialEvent {
    public OtaErrorEvent(String serial) {
        super(serial);
    }
}
