package com.solrerio;

import io.fabric.sdk.android.services.concurrency.Priority;

/**
 * Stand-in for Fabric's priority provider: tasks of higher priority sort first.
 */
public interface PriorityTask extends Comparable {
    Priority getPriority();
}
