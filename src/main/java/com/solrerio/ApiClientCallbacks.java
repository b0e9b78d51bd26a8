/*
 * Adapts a ClientState to the ClientEventState interface: connection status is delegated to the
 * wrapped client, while the connection bundle is always null.
 */
package com.solrerio;

import android.os.Bundle;

public final class ApiClientCallbacks implements ClientEventManager.ClientEventState {
    public final ClientState client;

    @Override
    public final boolean isConnected() {
        return this.client.isConnected();
    }

    @Override
    public final Bundle getConnectionBundle() {
        return null;
    }

    public ApiClientCallbacks(ClientState clientState) {
        this.client = clientState;
    }
}
