package com.solrerio;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the measurement SDK's handler of timed units: runEvent marks when a named unit
 * begins, runRequest when it ends, which gives how long it ran.
 */
public final class ServiceHandler {
    public final Map<String, Long> started = new HashMap<>();
    public final Map<String, Long> durations = new HashMap<>();

    public static void runEvent(ServiceHandler handler, String name, long time) {
        handler.started.put(name, time);
    }

    public static void runRequest(ServiceHandler handler, String name, long time) {
        Long start = handler.started.remove(name);
        if (start != null) {
            handler.durations.put(name, time - start);
        }
    }
}
