package com.solrerio;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client-side binder proxy: each call writes its arguments into a request parcel and dispatches it
 * under the sign-in service interface descriptor.
 */
public final class SignInServiceProxy extends ServiceProxy implements IRemoteService {
    public SignInServiceProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.signin.internal.ISignInService");
    }

    @Override
    public final void sendData(AccountBinder accountBinder, int i, boolean z) throws RemoteException {
        Parcel parcel = newRequestParcel();
        ParcelWriter.writeInterface(parcel, accountBinder);
        parcel.writeInt(i);
        ParcelWriter.writeBoolean(parcel, z);
        // Transaction codes 9, 7 and 12, and the order of values written, must match what the
        // remote service reads.
        dispatchTransaction(9, parcel);
    }

    @Override
    public final void onStatusChanged(int i) throws RemoteException {
        Parcel parcel = newRequestParcel();
        parcel.writeInt(i);
        dispatchTransaction(7, parcel);
    }

    @Override
    public final void onRequest(SignInRequestData requestData, SignInCallback callback) throws RemoteException {
        Parcel parcel = newRequestParcel();
        ParcelWriter.writeParcelable(parcel, requestData);
        ParcelWriter.writeInterface(parcel, callback);
        dispatchTransaction(12, parcel);
    }
}
