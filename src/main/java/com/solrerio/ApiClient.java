/*
 * Contract for a client that connects, disconnects and reconnects, and runs ApiCall objects
 * against GoogleApi handles. Both enqueue and execute return the same call type they are given, so
 * callers keep the concrete call.
 */
package com.solrerio;

import com.google.android.gms.common.ConnectionResult;

import java.io.FileDescriptor;
import java.io.PrintWriter;

public interface ApiClient {
    <A extends GoogleApi.AnyClient, T extends ApiCall<? extends ApiResult, A>> T enqueue(T t);

    void connect();

    void disconnect();

    void dump(String str, FileDescriptor fileDescriptor, PrintWriter printWriter, String[] strArr);

    <A extends GoogleApi.AnyClient, R extends ApiResult, T extends ApiCall<R, A>> T execute(T t);

    ConnectionResult getConnectionError();

    boolean hasConnectedApi(GoogleApi<?> handle);

    boolean isConnected();

    boolean isConnecting();

    void onStop();

    void reconnect();
}
