package com.solrerio;

import io.fabric.sdk.android.services.concurrency.Priority;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Stand-in for Fabric's default priority task: normal priority, ready once the tasks that it
 * depends on can run, ordered against other tasks by priority (higher first).
 */
public class DefaultDelegate implements DependencyTask<Dependency2>, PriorityTask, Dependency2 {
    public final List<Dependency2> dependencies = new ArrayList<>();
    public Throwable error;
    public boolean cancelled;

    public static boolean isValidDelegate(Object object) {
        return object instanceof DependencyTask && object instanceof PriorityTask && object instanceof Dependency2;
    }

    @Override
    public synchronized void addDependency(Dependency2 dependency) {
        dependencies.add(dependency);
    }

    @Override
    public synchronized Collection<Dependency2> getDependencies() {
        // Gives the live list; Fabric's PriorityTask gives an unmodifiable view.
        return dependencies;
    }

    @Override
    public synchronized boolean isReady() {
        for (Dependency2 dependency : dependencies) {
            // Met unless canceled or failed, even unrun; Fabric waits for each dependency to
            // finish.
            if (!dependency.isRunnable()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public Priority getPriority() {
        return Priority.NORMAL;
    }

    @Override
    public int compareTo(Object other) {
        return ((PriorityTask) other).getPriority().ordinal() - getPriority().ordinal();
    }

    @Override
    public void setError(Throwable error) {
        this.error = error;
    }

    @Override
    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    @Override
    public boolean isRunnable() {
        return !cancelled && error == null;
    }
}
