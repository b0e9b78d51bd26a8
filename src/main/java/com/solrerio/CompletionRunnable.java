/*
 * Delivers a finished Task to the dispatcher's current listener. The listener is read and called
 * while holding the dispatcher's lock, and a listener that is null at run time is skipped.
 */
package com.solrerio;

import com.google.android.gms.tasks.Task;

public final class CompletionRunnable implements Runnable {
    public final OnCompleteDispatcher dispatcher;
    public final Task input;

    public CompletionRunnable(OnCompleteDispatcher dispatcher, Task input) {
        this.dispatcher = dispatcher;
        this.input = input;
    }

    @Override
    public final void run() {
        synchronized (OnCompleteDispatcher.getLock(this.dispatcher)) {
            if (OnCompleteDispatcher.getListener(this.dispatcher) != null) {
                OnCompleteDispatcher.getListener(this.dispatcher).onComplete(this.input);
            }
        }
    }
}
