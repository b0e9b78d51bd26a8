/*
 * Routes API calls to the clients held by a ClientOwner and runs a two-step disconnect.
 * executeRequest looks up the client for a call's key, then either runs the call or gives it a
 * failed status; if the remote process has died, it queues a reconnect fallback instead. The
 * disconnecting flag ties together disconnect, retryConnect, cancelDisconnect and
 * onConnectionSuspended.
 */
package com.solrerio;

import android.os.Bundle;
import android.os.DeadObjectException;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;

public final class ConnectionManager implements CommandDispatcher {
    public final ClientOwner owner;
    /**
     * Set only while pending tasks are being cancelled by disconnect.
     */
    public boolean disconnecting = false;

    public ConnectionManager(ClientOwner clientOwner) {
        this.owner = clientOwner;
    }

    @Override
    public final void onConnected(Bundle bundle) {
    }

    @Override
    public final void onConnectionSuspended(int cause) {
        // The owner's connection result is cleared before the callbacks learn whether the
        // suspension happened during a disconnect.
        this.owner.setConnectionResult((ConnectionResult) null);
        this.owner.callbacks.onConnectionSuspended(cause, this.disconnecting);
    }

    @Override
    public final void onConnectionLost() {
    }

    @Override
    public final void reportServiceBinding(ConnectionResult connectionError, GoogleApi<?> api, boolean optional) {
    }

    @Override
    public final boolean disconnect() {
        // A disconnect already under way is not restarted, and the call returns false.
        if (this.disconnecting) {
            return false;
        }
        // When work is pending, each task is cancelled, the flag is set and the call returns
        // false. Only when nothing is pending is the result cleared and true returned.
        if (this.owner.client.hasPendingWork()) {
            this.disconnecting = true;
            for (ConnectionTask connectionTask : this.owner.client.pendingTasks) {
                connectionTask.cancel();
            }
            return false;
        }
        this.owner.setConnectionResult((ConnectionResult) null);
        return true;
    }

    @Override
    public final <A extends GoogleApi.AnyClient, T extends ApiCall<? extends ApiResult, A>> T executeRequest(T call) {
        try {
            this.owner.client.callTracker.track(call);
            GoogleApi.Client apiClient = this.owner.client.clients.get(call.getClientKey());
            Preconditions.checkNotNull(apiClient, "Appropriate Api was not requested.");
            // A call runs when its client is connected, or when its key has no recorded failure.
            // Only a disconnected client with a recorded failure makes the call fail. A
            // SimpleClientAdapter is unwrapped to its inner client before the call runs.
            if (apiClient.isConnected() || !this.owner.failedClients.containsKey(call.getClientKey())) {
                call.run(apiClient instanceof SimpleClientAdapter ? ((SimpleClientAdapter) apiClient).getClient() : apiClient);
            } else {
                call.setFailedResult(new Status(17));
            }
        } catch (DeadObjectException e) {
            // DeadObjectException signals that the remote process died. Reconnection is queued,
            // and the call is still returned to the caller.
            this.owner.enqueue(new ReconnectFallback(this, this));
        }
        return call;
    }

    @Override
    public final void retryConnect() {
        if (this.disconnecting) {
            this.disconnecting = false;
            this.owner.enqueue(new ReconnectTask(this, this));
        }
    }

    public final void cancelDisconnect() {
        if (this.disconnecting) {
            this.disconnecting = false;
            // Clearing the flag first lets the following disconnect() pass its guard and check the
            // pending work again.
            this.owner.client.callTracker.release();
            disconnect();
        }
    }

    @Override
    public final <A extends GoogleApi.AnyClient, R extends ApiResult, T extends ApiCall<R, A>> T submitRequest(T call) {
        return executeRequest(call);
    }

    public static ClientOwner getOwner(ConnectionManager manager) {
        return manager.owner;
    }
}
