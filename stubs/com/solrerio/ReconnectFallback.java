package com.solrerio;

/**
 * Stand-in for Play services' state change after a dead service: the connection is suspended.
 */
public final class ReconnectFallback implements Runnable {
    public final ConnectionManager manager;

    public ReconnectFallback(ConnectionManager manager, ConnectionManager state) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.onConnectionSuspended(1);
    }
}
