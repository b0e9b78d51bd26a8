package com.solrerio;

/**
 * An event about the device with a serial number.
 */
public class SerialEvent extends BaseEvent {
    private final String serial;

    public SerialEvent(String serial) {
        this.serial = serial;
    }

    public String getSerial() {
        return serial;
    }
}
