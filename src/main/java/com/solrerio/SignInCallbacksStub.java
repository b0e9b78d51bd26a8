/*
 * Routes incoming binder transactions by code to the abstract SignInCallbacks methods,
 * unmarshalling each argument from the data parcel. Handled codes write an empty exception header
 * to the reply and return true; any other code returns false without touching the reply.
 */
package com.solrerio;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;

public abstract class SignInCallbacksStub extends BinderStub implements SignInCallbacks {
    public SignInCallbacksStub() {
        // The interface descriptor is handed to BinderStub.
        super("com.google.android.gms.signin.internal.ISignInCallbacks");
    }

    @Override
    public boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Arguments are read sequentially from the parcel, so their order here must match the
        // order in which the caller wrote them.
        if (code == 3) {
            onAuthAccountResult(ParcelUtil.createParcelable(data, ConnectionResult.CREATOR), ParcelUtil.createParcelable(data, AuthAccountResult.CREATOR));
        } else if (code == 4) {
            onSaveAccountResult(ParcelUtil.createParcelable(data, Status.CREATOR));
        } else if (code == 6) {
            onRecordConsentResult(ParcelUtil.createParcelable(data, Status.CREATOR));
        } else if (code == 7) {
            onGetCurrentAccountResult(ParcelUtil.createParcelable(data, Status.CREATOR), ParcelUtil.createParcelable(data, GoogleSignInAccount.CREATOR));
        } else if (code != 8) {
            return false;
        } else {
            onSignInResult(ParcelUtil.createParcelable(data, SignInResponse.CREATOR));
        }
        reply.writeNoException();
        return true;
    }
}
