/*
 * Forwards a task's completion to an OnCompleteListener by running a CompletionRunnable, built
 * from this dispatcher and the task, on the given executor. The lock guards reads of the listener
 * field, and the static accessors expose both the lock and the listener.
 */
package com.solrerio;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.concurrent.Executor;

public final class OnCompleteDispatcher<TResult> implements TaskListener<TResult> {
    public final Object lock = new Object();
    public final Executor executor;
    public OnCompleteListener<TResult> listener;

    public OnCompleteDispatcher(Executor executor, OnCompleteListener<TResult> listener) {
        this.executor = executor;
        this.listener = listener;
    }

    public static Object getLock(OnCompleteDispatcher dispatcher) {
        return dispatcher.lock;
    }

    public static OnCompleteListener getListener(OnCompleteDispatcher dispatcher) {
        return dispatcher.listener;
    }

    @Override // com.solrerio.TaskListener
    public final void onComplete(Task<TResult> task) {
        // Only the null check holds the lock. With no listener the completion is dropped and
        // nothing is scheduled.
        synchronized (lock) {
            if (listener == null) {
                return;
            }
        }
        executor.execute(new CompletionRunnable(this, task));
    }
}
