package com.solrerio;

/**
 * Stand-in for the crash-reporting SDK's back-off: the wait, in milliseconds, before each retry.
 */
public interface SampleSource {
    long valueAt(int retryCount);
}
