package com.solrerio;

/**
 * Stand-in for the SDK's queued task, known to its executor by id.
 */
public final class DeviceTask {
    public final int id;

    public DeviceTask(int id) {
        this.id = id;
    }
}
