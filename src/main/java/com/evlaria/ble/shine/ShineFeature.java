package com.evlaria.ble.shine;

/**
 * Firmware features that change how the SDK talks to a device.
 */
public enum ShineFeature {
    UNMAP_ONE_BUTTON
}
