package com.evlaria.ble.obfuscated;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;

import java.util.List;

/**
 * Scans for devices that advertise, whichever Bluetooth stack is there.
 */
public interface BleScanner {
    List<BluetoothDevice> getConnectedDevices();

    void startScan(ScanCallback callback);

    void startScanWithFilters(List<ScanFilter> filters, ScanSettings settings, ScanCallback callback);

    void stopScan(ScanCallback callback);
}
