/*
 * Client-side binder proxy for the ISignInService interface. Each method writes the interface
 * token and then its arguments into a parcel in a fixed order. It then sends the parcel with that
 * method's transaction code and rethrows any exception the remote side reports. The order of
 * writes and each code must match what the service reads.
 */
package com.solrerio;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class SignInServiceProxy extends RemoteProxy implements IRemoteService {
    public SignInServiceProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.signin.internal.ISignInService");
    }

    @Override
    public final void sendData(AccountBinder accountBinder, int i, boolean z) throws RemoteException {
        Parcel parcel = obtainAndWriteInterfaceToken();
        ParcelUtil.writeStrongInterface(parcel, accountBinder);
        parcel.writeInt(i);
        ParcelUtil.writeBoolean(parcel, z);
        transactAndReadExceptionReturnVoid(9, parcel);
    }

    @Override
    public final void onStatusChanged(int i) throws RemoteException {
        Parcel parcel = obtainAndWriteInterfaceToken();
        parcel.writeInt(i);
        transactAndReadExceptionReturnVoid(7, parcel);
    }

    @Override
    public final void onRequest(SignInRequestData requestData, SignInCallbacks callback) throws RemoteException {
        Parcel parcel = obtainAndWriteInterfaceToken();
        ParcelUtil.writeParcelable(parcel, requestData);
        ParcelUtil.writeStrongInterface(parcel, callback);
        transactAndReadExceptionReturnVoid(12, parcel);
    }
}
