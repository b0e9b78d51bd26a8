package com.solrerio;

import android.location.Location;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for the location SDK's binder listener interface.
 */
public interface RemoteLocationListener extends IInterface {
    void onLocationChanged(Location location) throws RemoteException;
}
