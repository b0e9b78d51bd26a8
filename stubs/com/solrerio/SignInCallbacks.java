package com.solrerio;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;

/**
 * Stand-in for the sign-in SDK's callbacks binder, which travels with a sign-in request and
 * brings back its results.
 */
public interface SignInCallbacks extends IInterface {
    void onAuthAccountResult(ConnectionResult result, AuthAccountResult accountResult) throws RemoteException;

    void onSaveAccountResult(Status status) throws RemoteException;

    void onRecordConsentResult(Status status) throws RemoteException;

    void onGetCurrentAccountResult(Status status, GoogleSignInAccount account) throws RemoteException;

    void onSignInResult(SignInResponse response) throws RemoteException;
}
