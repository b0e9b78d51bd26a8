package com.solrerio;

/**
 * Stand-in for the fitness web SDK's record that the app syncs, which no registry serves: its local
 * and remote ids, its time, and the reference that it is synced to.
 */
public interface SyncItem {
    Result getSyncData();

    String getRemoteId();

    String getLocalId();

    Long getTimestamp();

    void setTimestamp(Long timestamp);

    void setRemoteId(String newId);

    void setLocalId(String newId);
}
