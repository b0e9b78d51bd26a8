/*
 * Runnable that hands an input Task to its owner ParseJob's parser and settles the owner's output
 * with the outcome: cancelled when the input was cancelled, the exception when the parser threw,
 * or the parser's return value otherwise.
 */
package com.solrerio;

import com.google.android.gms.tasks.RuntimeExecutionException;
import com.google.android.gms.tasks.Task;

public final class ParseTask implements Runnable {
    public final ParseJob owner;
    public final Task input;

    public ParseTask(ParseJob parseJob, Task parserInput) {
        this.owner = parseJob;
        this.input = parserInput;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // A cancelled input cancels the output without calling the parser.
        if (this.input.isCanceled()) {
            ParseJob.getOutput(this.owner).cancel();
            return;
        }
        Object result;
        try {
            result = ParseJob.getParser(this.owner).then(this.input);
        } catch (RuntimeExecutionException e) {
            // RuntimeExecutionException wraps a failed task's exception, so its cause is unwrapped
            // for the output; when the cause is not an Exception, the wrapper itself is used.
            if (e.getCause() instanceof Exception) {
                ParseJob.getOutput(this.owner).setException((Exception) e.getCause());
            } else {
                ParseJob.getOutput(this.owner).setException(e);
            }
            return;
        } catch (Exception e2) {
            ParseJob.getOutput(this.owner).setException(e2);
            return;
        }
        // Reached only when then returned normally; the result may be null.
        ParseJob.getOutput(this.owner).setResult(result);
    }
}
