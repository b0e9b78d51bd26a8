package com.solrerio;

import android.os.Bundle;

public final class ConnectionCallbacks implements ConnectionListener {
    public final ConnectionManager owner;

    public ConnectionCallbacks(ConnectionManager connectionManager) {
        this.owner = connectionManager;
    }

    /**
     * The helper argument is ignored.
     */
    public ConnectionCallbacks(ConnectionManager connectionManager, ConnectionHelper helper) {
        this(connectionManager);
    }

    @Override // com.solrerio.ConnectionListener
    public final void onConnected(Bundle bundle) {
        // Each callback holds the manager's lock so the status change and updateState happen as
        // one step. The finally unlocks even if they throw.
        ConnectionManager.getLock(this.owner).lock();
        try {
            // The bundle is stored before the status becomes SUCCESS and the state is updated.
            ConnectionManager.setConnectionBundle(this.owner, bundle);
            ConnectionManager.setConnectionStatus(this.owner, ConnectionStatus.SUCCESS);
            ConnectionManager.updateState(this.owner);
        } finally {
            ConnectionManager.getLock(this.owner).unlock();
        }
    }

    @Override // com.solrerio.ConnectionListener
    public final void onConnectionFailed(ConnectionStatus connectionResult) {
        ConnectionManager.getLock(this.owner).lock();
        try {
            ConnectionManager.setConnectionStatus(this.owner, connectionResult);
            ConnectionManager.updateState(this.owner);
        } finally {
            ConnectionManager.getLock(this.owner).unlock();
        }
    }

    @Override // com.solrerio.ConnectionListener
    public final void onConnectionSuspended(int i, boolean z) {
        ConnectionManager.getLock(this.owner).lock();
        try {
            // Only a finished, successful connection is marked suspended and passed to the client.
            // While in progress or with no status, suspension goes to handleSuspension instead.
            if (!ConnectionManager.isInProgress(this.owner) && ConnectionManager.getStatus(this.owner) != null && ConnectionManager.getStatus(this.owner).isSuccessful()) {
                ConnectionManager.setSuspended(this.owner, true);
                ConnectionManager.getClient(this.owner).onSuspended(i);
                return;
            }
            ConnectionManager.setSuspended(this.owner, false);
            ConnectionManager.handleSuspension(this.owner, i, z);
        } finally {
            ConnectionManager.getLock(this.owner).unlock();
        }
    }
}
