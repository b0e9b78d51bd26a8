package com.evlaria.frameworks.buttonservice.enums;

/**
 * Whether a device is syncing, as a screen shows it, and a sync's progress, as the "action.sync.state"
 * broadcast carries it (extra "SYNC_STATUS").
 */
public enum SyncState {
    NORMAL, SYNCING, SYNCING_SUCCESS, SYNCING_FAILED
}
