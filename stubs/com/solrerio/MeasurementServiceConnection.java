package com.solrerio;

/**
 * Stand-in for the measurement SDK's connection to its service: the bound service, if any, and
 * when the last call through it went through.
 */
public final class MeasurementServiceConnection {
    public final Monitor monitor = new Monitor();
    public MeasurementService service;
    public int succeededCalls;

    public static MeasurementService getService(MeasurementServiceConnection connection) {
        return connection.service;
    }

    public static void onServiceCallSucceeded(MeasurementServiceConnection connection) {
        connection.succeededCalls++;
    }

    public Monitor getMonitor() {
        return monitor;
    }
}
