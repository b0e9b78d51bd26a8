package com.evlaria.ble.shine;

/**
 * The SDK's view of the phone's Bluetooth adapter.
 */
public class ShineAdapter {
    public enum ScanFailedErrorCode {
        INTERNAL_ERROR,
        ALREADY_STARTED
    }
}
