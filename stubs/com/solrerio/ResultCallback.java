package com.solrerio;

/**
 * Stand-in for the SDK's callback that learns the current coordinator and its state.
 */
public interface ResultCallback {
    void onCoordinator(SyncCoordinator coordinator);

    void onState(int state);
}
