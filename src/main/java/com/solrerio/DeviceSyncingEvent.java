package com.solrerio;

/**
 * A sync of the device is under way: the part of its files read so far, from 0 to 1.
 */
public class DeviceSyncingEvent extends SerialEvent {
    private final float progress;

    public DeviceSyncingEvent(String serial, float progress) {
        super(serial);
        this.progress = progress;
    }

    public float getProgress() {
        return progress;
    }
}
