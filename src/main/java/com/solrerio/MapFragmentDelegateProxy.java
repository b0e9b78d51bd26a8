/*
 * Client-side Binder proxy that forwards map fragment lifecycle calls to a remote delegate. Each
 * method gets a Parcel from obtainAndWriteInterfaceToken, writes its arguments, and sends the
 * Parcel with a fixed transaction code through the base class helpers. Only onCreateView and
 * onSaveInstanceState read a reply Parcel, and each recycles it after reading. The transaction
 * codes and argument order must match what the remote side expects, because the remote side reads
 * a Parcel by position and not by name.
 */
package com.solrerio;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.maps.GoogleMapOptions;

public final class MapFragmentDelegateProxy extends RemoteProxy implements MapFragmentDelegate {
    public MapFragmentDelegateProxy(IBinder binder) {
        super(binder, "com.google.android.gms.maps.internal.IMapFragmentDelegate");
    }

    @Override
    public final void onCreate(Bundle bundle) throws RemoteException {
        Parcel data = obtainAndWriteInterfaceToken();
        ParcelUtil.writeParcelable(data, bundle);
        transactAndReadExceptionReturnVoid(3, data);
    }

    @Override
    public final void onInflate(IObjectWrapper objectWrapper, GoogleMapOptions googleMapOptions, Bundle bundle) throws RemoteException {
        Parcel data = obtainAndWriteInterfaceToken();
        // The order is wrapper, then options, then bundle, and the remote side reads them back in
        // that order, so reordering these writes would shift every argument.
        ParcelUtil.writeStrongInterface(data, objectWrapper);
        ParcelUtil.writeParcelable(data, googleMapOptions);
        ParcelUtil.writeParcelable(data, bundle);
        transactAndReadExceptionReturnVoid(2, data);
    }

    @Override
    public final void onPause() throws RemoteException {
        // Calls without arguments send a Parcel that holds only what obtainAndWriteInterfaceToken
        // wrote.
        transactAndReadExceptionReturnVoid(6, obtainAndWriteInterfaceToken());
    }

    @Override
    public final void onStop() throws RemoteException {
        transactAndReadExceptionReturnVoid(16, obtainAndWriteInterfaceToken());
    }

    @Override
    public final void onDestroy() throws RemoteException {
        transactAndReadExceptionReturnVoid(8, obtainAndWriteInterfaceToken());
    }

    @Override
    public final void onResume() throws RemoteException {
        transactAndReadExceptionReturnVoid(5, obtainAndWriteInterfaceToken());
    }

    @Override
    public final void onLowMemory() throws RemoteException {
        transactAndReadExceptionReturnVoid(9, obtainAndWriteInterfaceToken());
    }

    @Override
    public final void onDestroyView() throws RemoteException {
        transactAndReadExceptionReturnVoid(7, obtainAndWriteInterfaceToken());
    }

    @Override
    public final void onStart() throws RemoteException {
        transactAndReadExceptionReturnVoid(15, obtainAndWriteInterfaceToken());
    }

    @Override
    public final IObjectWrapper onCreateView(IObjectWrapper objectWrapper, IObjectWrapper objectWrapper2, Bundle bundle) throws RemoteException {
        Parcel data = obtainAndWriteInterfaceToken();
        ParcelUtil.writeStrongInterface(data, objectWrapper);
        ParcelUtil.writeStrongInterface(data, objectWrapper2);
        ParcelUtil.writeParcelable(data, bundle);
        // The reply carries the returned binder, wrapped as an IObjectWrapper. The reply is
        // recycled right after reading and must not be used afterwards.
        Parcel reply = transactAndReadException(4, data);
        // The type is fully qualified because the local variable named IObjectWrapper is already
        // in scope in its own initializer, and a variable name obscures a type name with the same
        // spelling.
        IObjectWrapper IObjectWrapper = com.google.android.gms.dynamic.IObjectWrapper.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return IObjectWrapper;
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) throws RemoteException {
        Parcel data = obtainAndWriteInterfaceToken();
        ParcelUtil.writeParcelable(data, bundle);
        Parcel reply = transactAndReadException(10, data);
        // The reply starts with an int flag. A nonzero flag means state follows, and that state is
        // read into the caller's own bundle, so results come back through the argument. On zero
        // the bundle is left untouched.
        if (reply.readInt() != 0) {
            bundle.readFromParcel(reply);
        }
        reply.recycle();
    }

    @Override
    public final void getMapAsync(MapReadyCallback mapReadyCallback) throws RemoteException {
        Parcel data = obtainAndWriteInterfaceToken();
        // The callback is written as a binder interface so the remote side can call it back later.
        ParcelUtil.writeStrongInterface(data, mapReadyCallback);
        transactAndReadExceptionReturnVoid(12, data);
    }
}
