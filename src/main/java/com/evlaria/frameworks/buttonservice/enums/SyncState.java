package com.evlaria.frameworks.buttonservice.enums;

/**
 * A sync's progress, as the "action.sync.state" broadcast carries it (extra "SYNC_STATUS").
 */
public enum SyncState {
    SYNCING, SYNCING_SUCCESS, SYNCING_FAILED
}
