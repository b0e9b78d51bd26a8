/*
 * Carries the found ShineDevice to event listeners; the device is fixed when the event is
 * constructed.
 */
package com.solrerio;

import com.evlaria.frameworks.buttonservice.model.ShineDevice;

/**
 * A scan found a device.
 */
public class EvlariaDeviceFoundEvent extends BaseEvent {
    private final ShineDevice device;

    public EvlariaDeviceFoundEvent(ShineDevice device) {
        this.device = device;
    }

    public ShineDevice getDevice() {
        return device;
    }
}
