package com.solrerio;

import com.evlaria.frameworks.buttonservice.model.ShineDevice;

/**
 * The button service linked the device (its data) that pairing asked for.
 */
public class ConnectedDeviceEvent extends BaseEvent {
    private final ShineDevice data;

    public ConnectedDeviceEvent(ShineDevice data) {
        this.data = data;
    }

    public ShineDevice getData() {
        return data;
    }
}
