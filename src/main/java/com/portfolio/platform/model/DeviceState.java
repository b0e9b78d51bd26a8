package com.portfolio.platform.model;

/**
 * What happened to a device, as its record on the server tells.
 */
public enum DeviceState {
    Connected, Disconnected, FirmwareUpdate, RecoveryModeStart, RecoveryModeEnd
}
