package com.evlaria.frameworks.buttonservice.enums;

/**
 * Whether a device is syncing, as a screen shows it.
 */
public enum SyncState {
    NORMAL, SYNCING
}
