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

    /** Whether this was the device's first sync with the app; the button service's syncs are not. */
    public boolean isFirstSync() {
        return false;
    }
}
