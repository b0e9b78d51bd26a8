/*
 * A Runnable that, when run, passes a SyncCoordinator.OuterHolder's coordinator and then that
 * coordinator's state to a ResultCallback.
 */
package com.solrerio;

public final class DeferredUpdateTask implements Runnable {
    public final SyncCoordinator.OuterHolder outer;
    public final ResultCallback target;

    public DeferredUpdateTask(SyncCoordinator.OuterHolder outer, ResultCallback resultCallback) {
        this.outer = outer;
        this.target = resultCallback;
    }

    public final void run() {
        // The holder's coordinator is read when the task runs, not when it is constructed.
        this.target.onCoordinator(this.outer.coordinator);
        this.target.onState(SyncCoordinator.getState(this.outer.coordinator));
    }
}
