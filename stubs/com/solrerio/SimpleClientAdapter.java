package com.solrerio;

/**
 * Stand-in for Play services' adapter that lets a plain client stand where a connecting client is
 * expected; calls go to the plain client.
 */
public final class SimpleClientAdapter implements GoogleApi.Client {
    public final GoogleApi.AnyClient client;
    public boolean connected;

    public SimpleClientAdapter(GoogleApi.AnyClient client) {
        this.client = client;
    }

    public GoogleApi.AnyClient getClient() {
        return client;
    }

    @Override
    public boolean isConnected() {
        return connected;
    }
}
