/*
 * Chooses, at runtime, which GATT client or scanner implementation the device can use. Each
 * factory returns null without a default Bluetooth adapter, else prefers the
 * com.samsung.android.sdk.bt.gatt classes when they load, else picks a platform implementation by
 * API level.
 */
package com.evlaria.ble.obfuscated;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Build;

public class BleFactory {
    // The Samsung BLE SDK is preferred when present; otherwise the platform API is used.
    public static GattClient createGattClient(Context context, BluetoothDevice bluetoothDevice) {
        if (BluetoothAdapter.getDefaultAdapter() == null) {
            return null;
        }
        return isClassAvailable("com.samsung.android.sdk.bt.gatt.BluetoothGatt") ? new SamsungGattClient(context, bluetoothDevice) : Build.VERSION.SDK_INT >= 18 ? new NativeGattClient(context, bluetoothDevice) : null;
    }

    public static BleScanner createScanner(Context context) {
        if (BluetoothAdapter.getDefaultAdapter() == null) {
            return null;
        }
        if (isClassAvailable("com.samsung.android.sdk.bt.gatt.BluetoothGatt")) {
            return SamsungBleScanner.getInstance(context);
        }
        if (Build.VERSION.SDK_INT >= 21) {
            return LollipopBleScanner.getInstance();
        }
        // Below API 18 neither factory has a fallback, so callers must handle null.
        return Build.VERSION.SDK_INT >= 18 ? JellyBeanBleScanner.getInstance() : null;
    }

    public static boolean isClassAvailable(String str) {
        try {
            // Only ClassNotFoundException counts as absent; other class-loading errors propagate
            // to the caller.
            Class.forName(str);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
