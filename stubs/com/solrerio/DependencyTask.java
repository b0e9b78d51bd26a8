package com.solrerio;

import java.util.Collection;

/**
 * Stand-in for Fabric's dependency holder: the tasks that must finish first.
 */
public interface DependencyTask<T> {
    void addDependency(T dependency);

    Collection<T> getDependencies();

    boolean isReady();
}
