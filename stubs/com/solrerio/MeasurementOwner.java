package com.solrerio;

/**
 * Stand-in for the measurement SDK's part that owns a service client.
 */
public final class MeasurementOwner {
    public final MeasurementServiceClient client;

    public MeasurementOwner(MeasurementServiceClient client) {
        this.client = client;
    }
}
