package com.solrerio;

/**
 * A sync of the device ended well.
 */
public class DeviceSyncSucceededEvent extends SerialEvent {
    public DeviceSyncSucceededEvent(String serial) {
        super(serial);
    }
}
