package com.solrerio;

/**
 * The second time zone that the device shows, read from it: its offset in minutes.
 */
public class GetSecondTimezoneCompleteEvent extends SerialEvent {
    private final boolean success;
    private final int offset;

    public GetSecondTimezoneCompleteEvent(String serial, boolean success, int offset) {
        super(serial);
        this.success = success;
        this.offset = offset;
    }

    public boolean isSuccess() {
        return success;
    }

    public int getOffset() {
        return offset;
    }
}
