/*
 * Binder interface through which Places results arrive: a Status for status-only replies, and a
 * DataHolder for place estimates, autocomplete predictions, place results or user data.
 */
package com.solrerio;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.DataHolder;

public interface PlacesCallbacks extends IInterface {
    void onStatusResult(Status status) throws RemoteException;

    void onPlaceEstimates(DataHolder dataHolder) throws RemoteException;

    void onAutocompletePredictions(DataHolder dataHolder) throws RemoteException;

    void onPlaceResults(DataHolder dataHolder) throws RemoteException;

    void onUserDataResults(DataHolder dataHolder) throws RemoteException;
}
