package com.solrerio;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Stand-in for the maps SDK's binder stub of the panorama-ready callback: call 1 carries the
 * panorama's delegate as a binder.
 */
public abstract class PanoramaReadyCallbackStub extends BinderStub {
    public PanoramaReadyCallbackStub() {
        super("com.google.android.gms.maps.internal.IOnStreetViewPanoramaReadyCallback");
    }

    public abstract void onPanoramaReady(PanoramaDelegate panoramaDelegate) throws RemoteException;

    @Override
    public boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 1) {
            return false;
        }
        IBinder binder = data.readStrongBinder();
        onPanoramaReady(binder == null ? null : new StreetViewPanoramaProxy(binder));
        reply.writeNoException();
        return true;
    }
}
