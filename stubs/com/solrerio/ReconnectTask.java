package com.solrerio;

/**
 * Stand-in for Play services' state change that connects a client again after a held disconnect.
 */
public final class ReconnectTask implements Runnable {
    public final ConnectionManager manager;

    public ReconnectTask(ConnectionManager manager, ConnectionManager state) {
        this.manager = manager;
    }

    @Override
    public void run() {
        ConnectionManager.getOwner(manager).client.connect();
    }
}
