package com.solrerio;

/**
 * Stand-in for the image loader's request: one load that can run, complete, pause and clear.
 */
public interface LoadRequest {
    void beginRequests();

    void pause();

    void clear();

    void resumeRequests();

    boolean isRunning();

    boolean isComplete();

    boolean isCancelled();

    boolean isAnyRequestRunning();
}
