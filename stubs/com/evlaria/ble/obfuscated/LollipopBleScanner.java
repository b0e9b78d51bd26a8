/*
 * Filters and settings are ignored, and stopScan ends the scan whatever callback it is given,
 * whereas Android's LE scanner applies the filters and stops only that callback's scan.
 */
package com.evlaria.ble.obfuscated;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;
import android.os.Handler;
import android.os.Looper;

import com.evlaria.ble.shine.ShineAdapter;

import java.util.ArrayList;
import java.util.List;

import watch.WatchStandIn;

/**
 * Stand-in for the platform LE scanner, which needs a Bluetooth radio that isn't here: while a scan
 * runs, it reports the advertisement of the watch stand-in when the watch is in range.
 */
public class LollipopBleScanner implements BleScanner {
    private static LollipopBleScanner instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ScanCallback callback;

    public static synchronized LollipopBleScanner getInstance() {
        if (instance == null) {
            instance = new LollipopBleScanner();
        }
        return instance;
    }

    @Override
    public List<BluetoothDevice> getConnectedDevices() {
        return new ArrayList<>();
    }

    @Override
    public void startScan(final ScanCallback scanCallback) {
        if (callback != null) {
            scanCallback.onScanFailed(ShineAdapter.ScanFailedErrorCode.ALREADY_STARTED);
            return;
        }
        callback = scanCallback;
        handler.post(new Runnable() {
            @Override
            public void run() {
                WatchStandIn watch = WatchStandIn.get();
                if (callback == scanCallback && watch.inRange) {
                    BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(WatchStandIn.ADDRESS);
                    scanCallback.onLeScan(device, watch.rssi, watch.advertisement());
                }
            }
        });
    }

    @Override
    public void startScanWithFilters(List<ScanFilter> filters, ScanSettings settings, ScanCallback scanCallback) {
        startScan(scanCallback);
    }

    @Override
    public void stopScan(ScanCallback scanCallback) {
        callback = null;
    }
}
