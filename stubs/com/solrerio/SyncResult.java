package com.solrerio;

/**
 * Stand-in for the SDK's result of a sync, delivered through the manager's helper.
 */
public final class SyncResult {
    public final String name;

    public SyncResult(String name) {
        this.name = name;
    }
}
