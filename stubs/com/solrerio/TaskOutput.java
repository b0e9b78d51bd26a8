package com.solrerio;

/**
 * Stand-in for the tasks library's internal task that a continuation completes: set once with a
 * result, an exception, or as canceled.
 */
public final class TaskOutput {
    public Object result;
    public Exception exception;
    public boolean canceled;
    public boolean complete;

    public synchronized void setResult(Object result) {
        finish();
        this.result = result;
    }

    public synchronized void setException(Exception exception) {
        finish();
        this.exception = exception;
    }

    public synchronized void cancel() {
        finish();
        this.canceled = true;
    }

    private void finish() {
        if (complete) {
            throw new IllegalStateException("Task is already complete");
        }
        complete = true;
    }
}
