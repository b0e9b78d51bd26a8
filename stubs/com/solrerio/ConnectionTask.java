package com.solrerio;

/**
 * Stand-in for Play services' queued connection task: it runs its step (execute) once its client
 * is ready, or is canceled.
 */
public class ConnectionTask {
    public final ApiCallback callback;
    public boolean canceled;

    public ConnectionTask() {
        this(null);
    }

    public ConnectionTask(ApiCallback callback) {
        this.callback = callback;
    }

    public void execute() {
    }

    public void cancel() {
        canceled = true;
    }
}
