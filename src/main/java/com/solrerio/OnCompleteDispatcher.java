package com.solrerio;

import java.util.concurrent.Executor;

public final class OnCompleteDispatcher<TResult> implements Listener<TResult> {
    public final Object lock = new Object();
    public final Executor executor;
    public CompletionListener<TResult> listener;

    public OnCompleteDispatcher(Executor executor, CompletionListener<TResult> listener) {
        this.executor = executor;
        this.listener = listener;
    }

    public static Object getLock(OnCompleteDispatcher dispatcher) {
        return dispatcher.lock;
    }

    public static CompletionListener getListener(OnCompleteDispatcher dispatcher) {
        return dispatcher.listener;
    }

    @Override // com.solrerio.Listener
    public final void onComplete(ParserInput<TResult> task) {
        // A null listener drops the completion. Only the check is locked: the runnable is posted
        // outside the lock, so the listener may be cleared before it runs.
        synchronized (lock) {
            if (listener == null) {
                return;
            }
        }
        executor.execute(new OnCompleteRunnable(this, task));
    }
}
