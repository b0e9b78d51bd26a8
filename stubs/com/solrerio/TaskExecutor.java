package com.solrerio;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the SDK's task executor: runs queued tasks by id, in the order they come.
 */
public final class TaskExecutor {
    public final List<Integer> executed = new ArrayList<>();

    public void execute(int taskId) {
        executed.add(taskId);
    }
}
