package com.samsung.android.sdk.bt.gatt;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.List;

/*
 * Stand-in for the Samsung BLE SDK (closed, not served by any registry): only the members that the
 * app calls. The build removes these classes from its output after compiling (pom.xml), so that
 * BleFactory finds no Samsung SDK at runtime and takes the platform path, as on a phone without it.
 */
public class BluetoothGatt implements BluetoothProfile {
    private BluetoothGattCallback callback;
    private boolean scanning;

    public boolean registerApp(BluetoothGattCallback callback) {
        this.callback = callback;
        return true;
    }

    public void unregisterApp() {
        callback = null;
    }

    public boolean startScan() {
        scanning = callback != null;
        return scanning;
    }

    public void stopScan() {
        scanning = false;
    }

    public boolean connect(BluetoothDevice device, boolean autoConnect) {
        return false;
    }

    public void cancelConnection(BluetoothDevice device) {
    }

    public boolean discoverServices(BluetoothDevice device) {
        return false;
    }

    public List<BluetoothGattService> getServices(BluetoothDevice device) {
        return new ArrayList<>();
    }

    public boolean setCharacteristicNotification(BluetoothGattCharacteristic characteristic, boolean enable) {
        return false;
    }

    public boolean writeCharacteristic(BluetoothGattCharacteristic characteristic) {
        return false;
    }

    @Override
    public List<BluetoothDevice> getConnectedDevices() {
        return new ArrayList<>();
    }

    @Override
    public List<BluetoothDevice> getDevicesMatchingConnectionStates(int[] states) {
        return new ArrayList<>();
    }

    @Override
    public BluetoothAdapter getAdapter() {
        return null;
    }

    @Override
    public void onServiceConnected(IBinder service) {
    }

    @Override
    public void onServiceDisconnected() {
    }

    @Override
    public int getConnectionState(BluetoothDevice device) {
        return STATE_DISCONNECTED;
    }
}
