/*
 * Runs BLE scans through the com.samsung.android.sdk.bt.gatt API as a single shared instance.
 * Construction asks asynchronously for a GATT profile proxy; ProfileListener stores it and
 * registers GattScanCallback, which forwards each result to the current ScanCallback. startScan
 * begins attempts that retry on the main thread while no proxy exists, and stopScan clears the
 * request so pending retries do nothing.
 */
package com.evlaria.ble.obfuscated;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.evlaria.ble.shine.ShineAdapter;
import com.samsung.android.sdk.bt.gatt.BluetoothGatt;
import com.samsung.android.sdk.bt.gatt.BluetoothGattAdapter;
import com.samsung.android.sdk.bt.gatt.BluetoothGattCallback;

import java.util.ArrayList;
import java.util.List;

public class SamsungBleScanner implements BleScanner {
    public static SamsungBleScanner instance;
    /**
     * Set only once a scan really starts, and cleared by stopScan; results arriving while it is
     * null are dropped.
     */
    public ScanCallback callback;
    public BluetoothGattCallback gattCallback = new GattScanCallback();
    public BluetoothGatt gatt = null;
    public BluetoothProfile.ServiceListener profileListener = new ProfileListener();
    public boolean scanRequested = false;
    public volatile boolean scanning = false;

    class GattScanCallback extends BluetoothGattCallback {
        GattScanCallback() {
        }

        public void onAppRegistered(int status) {
        }

        public void onScanResult(BluetoothDevice device, int rssi, byte[] scanRecord) {
            // Read once into a local so stopScan clearing the field between the check and the call
            // cannot cause a call on null.
            ScanCallback scanCallback = SamsungBleScanner.this.callback;
            if (scanCallback != null) {
                scanCallback.onLeScan(device, rssi, scanRecord);
            }
        }
    }

    class ProfileListener implements BluetoothProfile.ServiceListener {
        ProfileListener() {
        }

        // Profile 7 is the GATT profile of the Samsung BLE SDK.
        @Override
        @SuppressLint({"NewApi"})
        public void onServiceConnected(int profile, BluetoothProfile proxy) {
            if (profile == BluetoothProfile.GATT) {
                // startScanAttempt polls this field, so a scan can reach the native startScan only
                // after this callback has run.
                SamsungBleScanner.this.gatt = (BluetoothGatt) proxy;
                SamsungBleScanner.this.gatt.registerApp(SamsungBleScanner.this.gattCallback);
            }
        }

        @Override
        public void onServiceDisconnected(int profile) {
            if (profile == BluetoothProfile.GATT) {
                SamsungBleScanner.this.gatt = null;
            }
        }
    }

    class RetryScanTask implements Runnable {
        final ScanCallback callback;
        final int retries;

        RetryScanTask(ScanCallback scanCallback, int i) {
            this.callback = scanCallback;
            this.retries = i;
        }

        @Override
        public void run() {
            // Each retry lowers the budget by one, ending in failure once it drops below zero.
            SamsungBleScanner.this.startScanAttempt(this.callback, this.retries - 1);
        }
    }

    public SamsungBleScanner(Context context) {
        BluetoothGattAdapter.getProfileProxy(context, this.profileListener, BluetoothProfile.GATT);
    }

    // Retries once a second until the GATT profile proxy is connected or the retries run out.
    private void startScanAttempt(ScanCallback scanCallback, int i) {
        if (this.scanRequested) {
            // Trace for startScan's budget of 3: checks at 3, 2, 1 and 0 each post a retry while
            // gatt is null, so the call with -1 reports failure after about four seconds.
            if (i < 0) {
                this.scanning = false;
                scanCallback.onScanFailed(ShineAdapter.ScanFailedErrorCode.INTERNAL_ERROR);
            } else if (this.gatt == null) {
                new Handler(Looper.getMainLooper()).postDelayed(new RetryScanTask(scanCallback, i), 1000);
            } else {
                this.callback = scanCallback;
                // A false return means the scan never started, so the busy flag is cleared and the
                // caller told.
                if (!this.gatt.startScan()) {
                    this.scanning = false;
                    scanCallback.onScanFailed(ShineAdapter.ScanFailedErrorCode.INTERNAL_ERROR);
                }
            }
        }
    }

    public void close() {
        if (this.gatt != null) {
            this.scanning = false;
            // The app is unregistered before the proxy is closed; if no proxy ever arrived,
            // nothing is released.
            this.gatt.unregisterApp();
            BluetoothGattAdapter.closeProfileProxy(BluetoothProfile.GATT, this.gatt);
        }
    }

    @Override
    public void finalize() throws Throwable {
        close();
        super.finalize();
    }

    public static SamsungBleScanner getInstance(Context context) {
        if (context == null) {
            return null;
        }
        // The context is used only on first creation; later calls get the existing instance
        // whatever context they pass.
        if (instance == null) {
            instance = new SamsungBleScanner(context);
        }
        return instance;
    }

    @Override
    public List<BluetoothDevice> getConnectedDevices() {
        return new ArrayList();
    }

    @Override
    public void startScan(ScanCallback scanCallback) {
        if (this.scanning) {
            scanCallback.onScanFailed(ShineAdapter.ScanFailedErrorCode.ALREADY_STARTED);
            return;
        }
        this.scanning = true;
        this.scanRequested = true;
        startScanAttempt(scanCallback, 3);
    }

    @Override
    public void startScanWithFilters(List<ScanFilter> list, ScanSettings scanSettings, ScanCallback scanCallback) {
        // Filters and settings are ignored; this scans unfiltered.
        startScan(scanCallback);
    }

    @Override
    public void stopScan(ScanCallback scanCallback) {
        // The argument is ignored; whichever scan is running is stopped.
        this.scanRequested = false;
        this.scanning = false;
        if (this.gatt != null) {
            this.gatt.stopScan();
        }
        this.callback = null;
    }
}
