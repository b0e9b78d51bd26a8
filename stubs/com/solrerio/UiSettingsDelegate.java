package com.solrerio;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for the maps SDK's UI settings delegate, with the call that the tree makes.
 */
public interface UiSettingsDelegate extends IInterface {
    void setEnabled(boolean enabled) throws RemoteException;
}
