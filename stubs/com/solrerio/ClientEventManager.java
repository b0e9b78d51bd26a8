package com.solrerio;

import android.os.Bundle;

/**
 * Stand-in for Play services' client event manager, with the state it asks its client for.
 */
public final class ClientEventManager {
    public interface ClientEventState {
        boolean isConnected();

        Bundle getConnectionBundle();
    }
}
