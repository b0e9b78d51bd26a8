package com.evlaria.ble.shine;

/**
 * Keys of the values that a configuration action reports.
 */
public enum ShineProperty {
    STREAMING_CONFIGURATION
}
