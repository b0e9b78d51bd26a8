package com.solrerio;

import android.os.RemoteException;

/**
 * Stand-in for the measurement service's binder call that turns measurement on or off for an app.
 */
public interface MeasurementService {
    void sendMeasurementEnabled(Listener listener) throws RemoteException;
}
