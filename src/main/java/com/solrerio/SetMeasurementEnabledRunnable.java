/*
 * Sends the measurement-enabled listener to the measurement service from a Runnable. If no service
 * is available, it logs an error and returns without retrying.
 */
package com.solrerio;

import android.os.RemoteException;

public final class SetMeasurementEnabledRunnable implements Runnable {
    public final MeasurementServiceConnection connection;
    public final Listener listener;

    public SetMeasurementEnabledRunnable(MeasurementServiceConnection measurementServiceConnection, Listener listener) {
        this.connection = measurementServiceConnection;
        this.listener = listener;
    }

    @Override
    public final void run() {
        MeasurementService service = MeasurementServiceConnection.getService(this.connection);
        if (service == null) {
            this.connection.getMonitor().error().log("Failed to send measurementEnabled to service");
            return;
        }
        try {
            service.sendMeasurementEnabled(this.listener);
            // Runs only after the send succeeds. A RemoteException skips it and is logged instead.
            MeasurementServiceConnection.onServiceCallSucceeded(this.connection);
        } catch (RemoteException e) {
            this.connection.getMonitor().error().log("Failed to send measurementEnabled to the service", e);
        }
    }
}
