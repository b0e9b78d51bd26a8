package com.solrerio;

import java.util.concurrent.ExecutorService;

/**
 * Stand-in for the Fabric instance that a kit belongs to: the executor that its kits start on.
 */
public final class FabricInstance {
    public final ExecutorService executorService;

    public FabricInstance(ExecutorService executorService) {
        this.executorService = executorService;
    }

    public ExecutorService getExecutorService() {
        return executorService;
    }
}
