/*
 * Keeps one shared instance that wraps an Android Context and asks the system BluetoothManager for
 * LE devices connected over GATT, or for one device's GATT connection state. init must run before
 * getInstance returns anything but null. Calling init again keeps the same object but replaces its
 * context. On SDK levels below 18, both queries skip the system service and return an empty list
 * or -1.
 */
package com.evlaria.ble.obfuscated;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Build;

import java.util.ArrayList;

public class BluetoothConnectionManager {

    public static final String TAG = "com.evlaria.ble.obfuscated.f";
    /**
     * Null until init is first called, and getInstance returns it unchanged.
     */
    public static BluetoothConnectionManager instance;

    public Context context;

    public BluetoothConnectionManager(Context context) {
        this.context = context;
    }

    public static void init(Context context) {
        if (instance == null) {
            instance = new BluetoothConnectionManager(context);
        }
        // This runs on every call, so a later init call swaps the context of the existing instance
        // instead of creating a new one.
        instance.context = context;
    }

    public static BluetoothConnectionManager getInstance() {
        return instance;
    }

    // this function requires API Level 18 (Android 4.3)
    public ArrayList<BluetoothDevice> getConnectedLeDevices() {
        ArrayList<BluetoothDevice> bluetoothDeviceArrayList = new ArrayList<>();
        // Below API 18 the list is empty rather than null, so callers can iterate it without a
        // check.
        if (Build.VERSION.SDK_INT < 18) {
            return bluetoothDeviceArrayList;
        }
        BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        // only LE devices connected over GATT are collected
        for (BluetoothDevice bluetoothDevice : bluetoothManager.getConnectedDevices(BluetoothProfile.GATT)) {
            // Devices reported as classic or dual-mode are dropped even when connected over GATT.
            if (bluetoothDevice.getType() == BluetoothDevice.DEVICE_TYPE_LE) {
                bluetoothDeviceArrayList.add(bluetoothDevice);
            }
        }
        return bluetoothDeviceArrayList;
    }


    // this function requires API Level 18 (Android 4.3)
    public int getConnectionState(BluetoothDevice bluetoothDevice) {
        if (Build.VERSION.SDK_INT < 18) {
            // -1 matches none of the BluetoothProfile STATE_ values, so callers can tell an
            // unsupported platform from a disconnected device.
            return -1;
        }
        BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        return bluetoothManager.getConnectionState(bluetoothDevice, BluetoothProfile.GATT);
    }

}
