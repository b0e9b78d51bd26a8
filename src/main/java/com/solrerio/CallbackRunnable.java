/*
 * Runnable that calls onComplete on the owning ListenerTask's listener while holding the task's
 * lock; the null check also sits inside the lock, so a listener cleared concurrently is skipped.
 */
package com.solrerio;

public final class CallbackRunnable implements Runnable {
    public final ListenerTask owner;

    public CallbackRunnable(ListenerTask listenerTask) {
        this.owner = listenerTask;
    }

    @Override
    public final void run() {
        synchronized (ListenerTask.getLock(this.owner)) {
            if (ListenerTask.getListener(this.owner) != null) {
                ListenerTask.getListener(this.owner).onComplete();
            }
        }
    }
}
