/*
 * Binder interface, since it extends IInterface. Each of its three calls may throw RemoteException
 * when the cross-process call fails.
 */
package com.solrerio;

import android.os.IInterface;
import android.os.RemoteException;

public interface IRemoteService extends IInterface {
    void onRequest(SignInRequestData requestData, SignInCallbacks callback) throws RemoteException;

    void onStatusChanged(int i) throws RemoteException;

    void sendData(AccountBinder accountBinder, int i, boolean z) throws RemoteException;
}
