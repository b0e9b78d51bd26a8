package com.solrerio;

/**
 * Stand-in for the image loader's request coordinator: decides which of its requests may set the
 * resource and notify, and hears of their success.
 */
public interface LoadRequestCoordinator {
    boolean canSetResource(LoadRequest request);

    boolean canNotifyRequest(LoadRequest request);

    boolean isAnyResourceSet();

    void onRequestSuccess(LoadRequest request);
}
