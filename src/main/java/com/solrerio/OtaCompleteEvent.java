package com.solrerio;

/**
 * The device took its new firmware.
 */
public class OtaCompleteEvent extends SerialEvent {
    public OtaCompleteEvent(String serial) {
        super(serial);
    }
}
