package com.samsung.android.sdk.bt.gatt;

import android.bluetooth.BluetoothProfile;
import android.content.Context;

/*
 * Stand-in for the Samsung BLE SDK (closed, not served by any registry): only the members that the
 * app calls. The build removes these classes from its output after compiling (pom.xml), so that
 * BleFactory finds no Samsung SDK at runtime and takes the platform path, as on a phone without it.
 */
public final class BluetoothGattAdapter {
    private BluetoothGattAdapter() {
    }

    /** Connects the listener to the SDK's GATT proxy for the profile (7); there is no SDK service here. */
    public static boolean getProfileProxy(Context context, BluetoothProfile.ServiceListener listener, int profile) {
        return false;
    }

    public static void closeProfileProxy(int profile, BluetoothProfile proxy) {
    }
}
