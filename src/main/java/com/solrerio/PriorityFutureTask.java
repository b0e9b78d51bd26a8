/*
 * A FutureTask that also answers dependency, priority, readiness and cancellation calls by
 * forwarding each of them to a delegate fixed at construction. If DefaultDelegate.isValidDelegate
 * accepts the callable or runnable passed in, that object is its own delegate. Otherwise a fresh
 * DefaultDelegate supplies these behaviours while the FutureTask runs the work. The future's own
 * result handling stays in FutureTask, and only the scheduling queries are forwarded.
 */
package com.solrerio;

import io.fabric.sdk.android.services.concurrency.Priority;

import java.util.Collection;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public class PriorityFutureTask<V> extends FutureTask<V> implements DependencyTask<Dependency2>, PriorityTask, Dependency2, ExecutableTask {
    public final Object delegate;

    public PriorityFutureTask(Callable<V> callable) {
        super(callable);
        this.delegate = wrapDelegate(callable);
    }

    public PriorityFutureTask(Runnable runnable, V v) {
        super(runnable, v);
        this.delegate = wrapDelegate(runnable);
    }

    @Override
    public void setError(Throwable th) {
        ((Dependency2) getDelegate()).setError(th);
    }

    @Override
    public Priority getPriority() {
        return ((PriorityTask) getDelegate()).getPriority();
    }

    @Override
    public void addDependency(Dependency2 dependency2) {
        ((DependencyTask) getDelegate()).addDependency(dependency2);
    }

    @Override
    public void setCancelled(boolean z) {
        ((Dependency2) getDelegate()).setCancelled(z);
    }

    @Override
    public boolean isReady() {
        return ((DependencyTask) getDelegate()).isReady();
    }

    @Override
    public boolean isRunnable() {
        return ((Dependency2) getDelegate()).isRunnable();
    }

    @Override
    public int compareTo(Object obj) {
        // Ordering is wholly the delegate's, and the raw argument is passed through unchanged.
        return ((PriorityTask) getDelegate()).compareTo(obj);
    }

    @Override
    public Collection<Dependency2> getDependencies() {
        return ((DependencyTask) getDelegate()).getDependencies();
    }

    /**
     * An unchecked cast. Each forwarding method then casts the result again to the one interface
     * it needs.
     */
    public <T extends DependencyTask<Dependency2> & PriorityTask & Dependency2> T getDelegate() {
        return (T) this.delegate;
    }

    /**
     * Runs from the constructors before delegate is assigned, so it must not read instance fields.
     */
    public <T extends DependencyTask<Dependency2> & PriorityTask & Dependency2> T wrapDelegate(Object obj) {
        // The cast to T is unchecked; nothing beyond isValidDelegate checks obj's type here.
        return DefaultDelegate.isValidDelegate(obj) ? (T) obj : (T) new DefaultDelegate();
    }
}
