package com.solrerio;

import java.util.concurrent.Executor;

/**
 * Stand-in for the tasks library's listener holder: on completion it calls its listener on its
 * executor (CallbackRunnable); clear() drops the listener under the same lock.
 */
public final class ListenerTask {
    public interface Callback {
        void onComplete();
    }

    public final Object lock = new Object();
    public final Executor executor;
    public Callback listener;

    public ListenerTask(Executor executor, Callback listener) {
        this.executor = executor;
        this.listener = listener;
    }

    public static Object getLock(ListenerTask task) {
        return task.lock;
    }

    public static Callback getListener(ListenerTask task) {
        return task.listener;
    }

    public void onComplete() {
        executor.execute(new CallbackRunnable(this));
    }

    public void clear() {
        synchronized (lock) {
            listener = null;
        }
    }
}
