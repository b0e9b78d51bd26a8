package com.solrerio;

import com.google.android.gms.common.ConnectionResult;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Play services' holder of an API client's state: the client, its callbacks, the
 * clients whose connection failed, the last connection result, and the state changes that it runs.
 */
public final class ClientOwner {
    public final ClientState client;
    public final ConnectionListener callbacks;
    public final Map<Object, ConnectionResult> failedClients = new HashMap<>();
    public ConnectionResult connectionResult;

    public ClientOwner(ClientState client, ConnectionListener callbacks) {
        this.client = client;
        this.callbacks = callbacks;
    }

    public void setConnectionResult(ConnectionResult result) {
        connectionResult = result;
    }

    /** State changes run in turn, as the holder's thread would run them. */
    public void enqueue(Runnable change) {
        change.run();
    }
}
