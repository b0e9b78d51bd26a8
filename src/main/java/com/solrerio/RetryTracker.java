/*
 * Decides when enough time has passed for another retry. shouldRetry compares the time since the
 * last recordRetry with the current IteratorPosition value times 1,000,000. recordRetry advances
 * to the next position, and reset returns to the first.
 */
package com.solrerio;

public class RetryTracker {
    public long startTime = 0;
    public IteratorPosition retryState;

    public RetryTracker(IteratorPosition iteratorPosition) {
        if (iteratorPosition != null) {
            this.retryState = iteratorPosition;
            return;
        }
        throw new NullPointerException("retryState must not be null");
    }

    public boolean shouldRetry(long timeNanos) {
        // For example, with value 500 after recordRetry(2,000,000,000), this returns true from
        // 2,500,000,000 onward.
        return timeNanos - this.startTime >= this.retryState.getValue() * 1000000L;
    }

    public void recordRetry(long timeNanos) {
        this.startTime = timeNanos;
        this.retryState = this.retryState.next();
    }

    public void reset() {
        this.startTime = 0;
        this.retryState = this.retryState.first();
    }
}
