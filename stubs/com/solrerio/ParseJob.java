package com.solrerio;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

import java.util.concurrent.Executor;

/**
 * Stand-in for the tasks library's continuation listener: when the task that it waits on finishes,
 * it runs the continuation on its executor (ParseTask) and completes its output with what that gives.
 */
public final class ParseJob implements TaskListener<Object> {
    public final Executor executor;
    public final Continuation<Object, Object> parser;
    public final TaskOutput output = new TaskOutput();

    public ParseJob(Executor executor, Continuation<Object, Object> parser) {
        this.executor = executor;
        this.parser = parser;
    }

    public static Continuation<Object, Object> getParser(ParseJob job) {
        return job.parser;
    }

    public static TaskOutput getOutput(ParseJob job) {
        return job.output;
    }

    @Override
    public void onComplete(Task<Object> task) {
        executor.execute(new ParseTask(this, task));
    }
}
