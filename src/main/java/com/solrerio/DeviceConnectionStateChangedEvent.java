package com.solrerio;

/**
 * The link to a watch went up or down; the state is a ConnectionStateChange ordinal.
 */
public class DeviceConnectionStateChangedEvent extends SerialEvent {
    private final int state;

    public DeviceConnectionStateChangedEvent(String serial, int state) {
        super(serial);
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
