package com.solrerio;

/**
 * Stand-in for Fabric's task: it ends with an error or canceled, and can run once it is ready.
 */
public interface Dependency2 {
    void setError(Throwable error);

    void setCancelled(boolean cancelled);

    boolean isRunnable();
}
