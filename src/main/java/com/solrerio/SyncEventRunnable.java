/*
 * Hands one event to the holder's coordinator, calling its handle method on whichever thread or
 * executor runs this task.
 */
package com.solrerio;

public final class SyncEventRunnable implements Runnable {
    public final SyncCoordinator.OuterHolder holder;
    public final SyncEvent event;

    public SyncEventRunnable(SyncCoordinator.OuterHolder holder, SyncEvent event) {
        this.holder = holder;
        this.event = event;
    }

    @Override
    public final void run() {
        this.holder.coordinator.handle(this.event);
    }
}
