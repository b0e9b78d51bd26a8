package com.evlaria.ble.obfuscated;

import android.bluetooth.BluetoothDevice;

import com.evlaria.ble.shine.ShineAdapter;

/**
 * What a scanner reports: each advertisement seen, or why the scan could not start.
 */
public interface ScanCallback {
    void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord);

    void onScanFailed(ShineAdapter.ScanFailedErrorCode errorCode);
}
