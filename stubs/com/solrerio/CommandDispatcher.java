package com.solrerio;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

/**
 * Stand-in for Play services' state of an API client, which takes its connection events and calls.
 */
public interface CommandDispatcher {
    void onConnected(Bundle bundle);

    void onConnectionSuspended(int cause);

    void onConnectionLost();

    void reportServiceBinding(ConnectionResult result, GoogleApi<?> api, boolean optional);

    boolean disconnect();

    <A extends GoogleApi.AnyClient, T extends ApiCall<? extends ApiResult, A>> T executeRequest(T call);

    void retryConnect();

    <A extends GoogleApi.AnyClient, R extends ApiResult, T extends ApiCall<R, A>> T submitRequest(T call);
}
