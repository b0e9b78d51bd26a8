package com.evlaria.ble.shine.firmware;

/**
 * Why a call to the firmware API failed.
 */
public enum FirmwareAPIErrorCode {
    NETWORK_ERROR,
    UNEXPECTED_RESPONSE
}
