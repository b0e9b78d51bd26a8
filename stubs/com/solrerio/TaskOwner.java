package com.solrerio;

/**
 * Stand-in for the SDK's owner of the task that runs now, and of the callback that waits on it.
 */
public final class TaskOwner {
    public static final class CallbackHolder {
        public TaskCallback callback;

        public void setCallback(TaskCallback callback) {
            this.callback = callback;
        }
    }

    public Object current;
    public final CallbackHolder callbackHolder = new CallbackHolder();

    public CallbackHolder getCallbackHolder() {
        return callbackHolder;
    }

    public static void notifyCompleted(TaskOwner owner, TaskCallback callback, boolean success) {
        callback.onComplete(success);
    }
}
