package com.evlaria.frameworks.buttonservice.enums;

/**
 * A change of the link to a watch; its ordinal travels in DeviceConnectionStateChangedEvent and in
 * the connection-state broadcast.
 */
public enum ConnectionStateChange {
    GATT_OFF, GATT_ON
}
