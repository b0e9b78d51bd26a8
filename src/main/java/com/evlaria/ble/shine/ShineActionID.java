package com.evlaria.ble.shine;

/**
 * The actions of the SDK.
 */
public enum ShineActionID implements ActionID {
    OTA,
    GET_STREAMING_CONFIGURATION,
    SYNC,
    SEND_REQUESTS
}
