package com.solrerio;

/**
 * The button service could not link the device (its data: the serial) that pairing asked for.
 */
public class ConnectDeviceFailEvent extends BaseEvent {
    private final String data;

    public ConnectDeviceFailEvent(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
