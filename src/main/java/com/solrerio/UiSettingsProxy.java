/*
 * Client-side binder proxy for the maps UI settings delegate; the descriptor passed to the super
 * constructor is written as the interface token on each call.
 */
package com.solrerio;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class UiSettingsProxy extends RemoteProxy implements UiSettingsDelegate {
    public UiSettingsProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.maps.internal.IUiSettingsDelegate");
    }

    @Override
    public final void setEnabled(boolean enabled) throws RemoteException {
        Parcel obtainParcel = obtainAndWriteInterfaceToken();
        ParcelUtil.writeBoolean(obtainParcel, enabled);
        // Sends the flag under transaction code 18, which must match the code the remote side
        // expects.
        transactAndReadExceptionReturnVoid(18, obtainParcel);
    }
}
