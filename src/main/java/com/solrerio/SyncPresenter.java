package com.solrerio;

/**
 * A presenter whose listeners are set up when it is injected (SyncMembersInjector).
 */
public interface SyncPresenter {
    void setupListeners();
}
