package com.solrerio;

/**
 * Stand-in for Play services' API handle, with its client types: any client, and a client that
 * connects to its service.
 */
public final class GoogleApi<O> {
    public interface AnyClient {
    }

    public interface Client extends AnyClient {
        boolean isConnected();
    }
}
