package com.evlaria.frameworks.buttonservice.communite.ble;

/**
 * The owner of the SDK that a session belongs to.
 */
public interface SdkCallback {
}
