package com.solrerio;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Play services' API client: the clients of its APIs by key, the calls queued until
 * it connects, and those in flight.
 */
public final class ClientState {
    public final Map<Object, GoogleApi.Client> clients = new HashMap<>();
    public final List<ConnectionTask> pendingTasks = new ArrayList<>();
    public final CallTracker callTracker = new CallTracker();
    public boolean connecting;
    public boolean connected;

    public boolean hasPendingWork() {
        return !pendingTasks.isEmpty();
    }

    public boolean isConnected() {
        return connected;
    }

    public void connect() {
        connecting = true;
    }
}
