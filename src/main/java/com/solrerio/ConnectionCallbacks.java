/*
 * Records connection events into a shared ConnectionStateHolder. Each of the three callbacks takes
 * the holder's lock, writes its fields through the holder's static accessors, and releases the
 * lock in a finally block. Success stores the bundle and a success status, and failure stores the
 * result. Both then call updateState. A suspension is handled in one of two ways, depending on
 * whether the connection was already established.
 */
package com.solrerio;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

public final class ConnectionCallbacks implements ConnectionListener {
    public final ConnectionStateHolder owner;

    public ConnectionCallbacks(ConnectionStateHolder connectionManager) {
        this.owner = connectionManager;
    }

    public ConnectionCallbacks(ConnectionStateHolder connectionManager, ConnectionHelper helper) {
        this(connectionManager);
    }

    @Override // com.solrerio.ConnectionListener
    public final void onConnected(Bundle bundle) {
        // The lock is taken before the try, so finally only unlocks a lock this thread actually
        // acquired.
        ConnectionStateHolder.getLock(this.owner).lock();
        try {
            ConnectionStateHolder.setConnectionBundle(this.owner, bundle);
            ConnectionStateHolder.setConnectionStatus(this.owner, ConnectionResult.RESULT_SUCCESS);
            // updateState runs after the bundle and the status are both written, so it sees both
            // new values together.
            ConnectionStateHolder.updateState(this.owner);
        } finally {
            ConnectionStateHolder.getLock(this.owner).unlock();
        }
    }

    @Override // com.solrerio.ConnectionListener
    public final void onConnectionFailed(ConnectionResult connectionResult) {
        ConnectionStateHolder.getLock(this.owner).lock();
        try {
            ConnectionStateHolder.setConnectionStatus(this.owner, connectionResult);
            ConnectionStateHolder.updateState(this.owner);
        } finally {
            ConnectionStateHolder.getLock(this.owner).unlock();
        }
    }

    @Override // com.solrerio.ConnectionListener
    public final void onConnectionSuspended(int i, boolean z) {
        ConnectionStateHolder.getLock(this.owner).lock();
        try {
            // A suspension counts as a pause of a working connection only when nothing is in
            // progress and the last status is non-null and successful. The client is then told the
            // cause, and the return still passes through finally to unlock.
            if (!ConnectionStateHolder.isInProgress(this.owner) && ConnectionStateHolder.getStatus(this.owner) != null && ConnectionStateHolder.getStatus(this.owner).isSuccess()) {
                ConnectionStateHolder.setSuspended(this.owner, true);
                ConnectionStateHolder.getClient(this.owner).onSuspended(i);
                return;
            }
            // In every other case the suspended flag is cleared and the cause and flag go to
            // handleSuspension.
            ConnectionStateHolder.setSuspended(this.owner, false);
            ConnectionStateHolder.handleSuspension(this.owner, i, z);
        } finally {
            ConnectionStateHolder.getLock(this.owner).unlock();
        }
    }
}
