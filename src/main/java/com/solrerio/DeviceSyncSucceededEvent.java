package com.solrerio;

/**
 * A sync of the device ended well.
 */
public class DeviceSyncSucceededEvent extends SerialEvent {
    public DeviceSyncSucceededEvent(String serial) {
        super(serial);
    }

    /** Every sync of the button service takes all of the watch's data. */
    public boolean isFullSync() {
        return true;
    }
}
