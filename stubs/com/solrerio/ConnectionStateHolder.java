package com.solrerio;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Stand-in for Play services' client that joins two connections under one lock: it keeps the
 * connection bundle, the status, whether a connection attempt is in progress or suspended, and
 * the cause of the last suspension that it handled.
 */
public final class ConnectionStateHolder {
    public interface Client {
        void onSuspended(int cause);
    }

    public final Lock lock = new ReentrantLock();
    public final Client client;
    public Bundle connectionBundle;
    public ConnectionResult status;
    public boolean inProgress = true;
    public boolean suspended;
    public int handledCause = -1;

    public ConnectionStateHolder(Client client) {
        this.client = client;
    }

    public static Lock getLock(ConnectionStateHolder holder) {
        return holder.lock;
    }

    public static void setConnectionBundle(ConnectionStateHolder holder, Bundle bundle) {
        holder.connectionBundle = bundle;
    }

    public static void setConnectionStatus(ConnectionStateHolder holder, ConnectionResult status) {
        holder.status = status;
    }

    /** A status ends the connection attempt. */
    public static void updateState(ConnectionStateHolder holder) {
        holder.inProgress = holder.status == null;
    }

    public static boolean isInProgress(ConnectionStateHolder holder) {
        return holder.inProgress;
    }

    public static ConnectionResult getStatus(ConnectionStateHolder holder) {
        return holder.status;
    }

    public static void setSuspended(ConnectionStateHolder holder, boolean suspended) {
        holder.suspended = suspended;
    }

    public static Client getClient(ConnectionStateHolder holder) {
        return holder.client;
    }

    public static void handleSuspension(ConnectionStateHolder holder, int cause, boolean disconnecting) {
        holder.handledCause = cause;
    }
}
