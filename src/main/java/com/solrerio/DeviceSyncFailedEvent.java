package com.solrerio;

/**
 * A sync of the device failed.
 */
public class DeviceSyncFailedEvent extends SerialEvent {
    public DeviceSyncFailedEvent(String serial) {
        super(serial);
    }
}
