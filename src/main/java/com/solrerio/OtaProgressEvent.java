package com.solrerio;

/**
 * A firmware update of the device is under way: the part of the firmware sent so far, from 0 to 1.
 */
public class OtaProgressEvent extends SerialEvent {
    private final float progress;

    public OtaProgressEvent(String serial, float progress) {
        super(serial);
        this.progress = progress;
    }

    public float getProgress() {
        return progress;
    }
}
