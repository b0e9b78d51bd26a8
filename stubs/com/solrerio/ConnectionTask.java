package com.solrerio;

/**
 * Stand-in for Play services' queued call, waiting for its client to connect: it can be canceled.
 */
public class ConnectionTask {
    public boolean canceled;

    public void cancel() {
        canceled = true;
    }
}
