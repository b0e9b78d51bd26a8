/*
 * Reports its callback as completed through TaskOwner.notifyCompleted with a false flag. It then
 * clears the owner's current field and the callback holder's callback, in that order.
 */
package com.solrerio;

public final class TaskCompletionRunnable implements Runnable {

    public final TaskOwner owner;
    public final TaskCallback callback;

    public TaskCompletionRunnable(TaskOwner connectionTask, TaskCallback callback) {
        this.owner = connectionTask;
        this.callback = callback;
    }

    @Override
    public final void run() {
        TaskOwner.notifyCompleted(this.owner, this.callback, false);
        this.owner.current = null;
        this.owner.getCallbackHolder().setCallback((TaskCallback) null);
    }
}
