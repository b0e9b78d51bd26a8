package com.solrerio;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

/**
 * Stand-in for Play services' connection callbacks of an API client.
 */
public interface ConnectionListener {
    void onConnected(Bundle bundle);

    void onConnectionFailed(ConnectionResult result);

    void onConnectionSuspended(int cause, boolean disconnecting);
}
