package com.solrerio;

/**
 * Stand-in for the SDK's callback of a task: told whether the task succeeded.
 */
public interface TaskCallback {
    void onComplete(boolean success);
}
