package com.solrerio;

/**
 * The device was asked to show a second time zone.
 */
public class SetSecondTimezoneCompleteEvent extends SerialEvent {
    private final boolean success;

    public SetSecondTimezoneCompleteEvent(String serial, boolean success) {
        super(serial);
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
