package com.solrerio;

import com.google.android.gms.tasks.Task;

/**
 * Stand-in for the tasks library's internal completion listener, which a finished task calls.
 */
public interface TaskListener<TResult> {
    void onComplete(Task<TResult> task);
}
