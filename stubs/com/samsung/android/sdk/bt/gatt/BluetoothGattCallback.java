package com.samsung.android.sdk.bt.gatt;

import android.bluetooth.BluetoothDevice;

/*
 * Stand-in for the Samsung BLE SDK (closed, not served by any registry): only the members that the
 * app calls. The build removes these classes from its output after compiling (pom.xml), so that
 * BleFactory finds no Samsung SDK at runtime and takes the platform path, as on a phone without it.
 */
public abstract class BluetoothGattCallback {
    public void onAppRegistered(int status) {
    }

    public void onScanResult(BluetoothDevice device, int rssi, byte[] scanRecord) {
    }

    public void onConnectionStateChange(BluetoothDevice device, int status, int newState) {
    }

    public void onServicesDiscovered(BluetoothDevice device, int status) {
    }

    public void onCharacteristicWrite(BluetoothGattCharacteristic characteristic, int status) {
    }

    public void onCharacteristicChanged(BluetoothGattCharacteristic characteristic) {
    }
}
