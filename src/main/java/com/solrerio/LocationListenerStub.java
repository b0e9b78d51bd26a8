/*
 * Binder stub for the "com.google.android.gms.location.ILocationListener" interface. asInterface
 * returns the local object for an in-process binder, or wraps a remote binder in
 * RemoteLocationListenerProxy. An incoming transaction with code 1 is unmarshalled as a Location
 * and passed to onLocationChanged.
 */
package com.solrerio;

import android.location.Location;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class LocationListenerStub extends BinderStub implements RemoteLocationListener {
    public LocationListenerStub() {
        super("com.google.android.gms.location.ILocationListener");
    }

    public static RemoteLocationListener asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.location.ILocationListener");
        if (queryLocalInterface instanceof RemoteLocationListener) {
            return (RemoteLocationListener) queryLocalInterface;
        }
        return new RemoteLocationListenerProxy(iBinder);
    }

    @Override
    public final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Any other transaction code is reported as unhandled by returning false.
        if (code != 1) {
            return false;
        }
        onLocationChanged(ParcelUtil.createParcelable(data, Location.CREATOR));
        return true;
    }
}
