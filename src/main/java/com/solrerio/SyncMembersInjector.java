/*
 * Injects a SyncPresenter by calling its setupListeners method and rejects a null presenter with
 * NullPointerException. create returns a new injector.
 */
package com.solrerio;

public final class SyncMembersInjector implements MembersInjector<SyncPresenter> {
    @Override
    public void injectMembers(SyncPresenter presenter) {
        if (presenter != null) {
            presenter.setupListeners();
            return;
        }
        throw new NullPointerException("Cannot inject members into a null reference");
    }

    public static MembersInjector<SyncPresenter> create() {
        return new SyncMembersInjector();
    }
}
