package com.solrerio;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for Play services' tracker of the calls in flight, released on disconnect.
 */
public final class CallTracker {
    public final Set<ApiCall<?, ?>> calls = new HashSet<>();

    public synchronized void track(ApiCall<?, ?> call) {
        calls.add(call);
    }

    public synchronized void release() {
        calls.clear();
    }
}
