package com.solrerio;

/**
 * Stand-in for the SDK's event that a sync coordinator handles.
 */
public final class SyncEvent {
    public final String name;

    public SyncEvent(String name) {
        this.name = name;
    }
}
