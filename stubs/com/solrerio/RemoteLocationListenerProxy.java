package com.solrerio;

import android.location.Location;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Stand-in for the location SDK's listener proxy: sends a location as call 1.
 */
public final class RemoteLocationListenerProxy extends RemoteProxy implements RemoteLocationListener {
    public RemoteLocationListenerProxy(IBinder remote) {
        super(remote, "com.google.android.gms.location.ILocationListener");
    }

    @Override
    public void onLocationChanged(Location location) throws RemoteException {
        Parcel data = obtainAndWriteInterfaceToken();
        ParcelUtil.writeParcelable(data, location);
        transactAndReadExceptionReturnVoid(1, data);
    }
}
