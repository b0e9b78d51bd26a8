/*
 * Runs a GATT link to one device through the SDK's profile proxy. connect stores the callback and
 * requests the proxy; onServiceConnected registers gattCallback and connects; a connected state
 * starts service discovery, and the discovery status reaches the callback as up or down. Writes
 * and notifications come back through gattCallback wrapped as BleCharacteristic. gatt stays null
 * until the proxy arrives, and again after disconnect or loss of the proxy; the public calls that
 * use it check for that.
 */
package com.evlaria.ble.obfuscated;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import com.samsung.android.sdk.bt.gatt.BluetoothGatt;
import com.samsung.android.sdk.bt.gatt.BluetoothGattAdapter;
import com.samsung.android.sdk.bt.gatt.BluetoothGattCallback;
import com.samsung.android.sdk.bt.gatt.BluetoothGattCharacteristic;
import com.samsung.android.sdk.bt.gatt.BluetoothGattService;

import java.util.ArrayList;
import java.util.List;

/**
 * The GATT link through the Samsung BLE SDK's profile proxy (profile 7).
 */
public class SamsungGattClient implements GattClient {
    public final Context context;
    public final BluetoothDevice device;
    public BluetoothGatt gatt;
    public Callback callback;
    /**
     * Volatile, so the flag set by connect or disconnect is seen by the proxy listener on
     * whichever thread delivers the proxy.
     */
    private volatile boolean disconnected;

    public final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothDevice bluetoothDevice, int status, int newState) {
            // A connection is not reported yet; the callback hears of it only after discovery. Any
            // other new state, connecting included, reports the link down.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                gatt.discoverServices(device);
            } else {
                callback.onConnectionStateChange(false);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothDevice bluetoothDevice, int status) {
            // Status 0 is GATT success, so a failed discovery is reported as down.
            callback.onConnectionStateChange(status == 0);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGattCharacteristic characteristic, int status) {
            callback.onCharacteristicWrite(CharacteristicWrapper.wrap(characteristic), status);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGattCharacteristic characteristic) {
            callback.onCharacteristicChanged(CharacteristicWrapper.wrap(characteristic));
        }
    };

    public final BluetoothProfile.ServiceListener profileListener = new BluetoothProfile.ServiceListener() {
        @Override
        public void onServiceConnected(int profile, BluetoothProfile proxy) {
            if (profile == BluetoothProfile.GATT) {
                // disconnect ran before the proxy arrived, so the proxy is closed at once instead
                // of starting a connection.
                if (disconnected) {
                    BluetoothGattAdapter.closeProfileProxy(BluetoothProfile.GATT, (BluetoothGatt) proxy);
                    return;
                }
                gatt = (BluetoothGatt) proxy;
                // Registered before connect, so the link's first events reach gattCallback.
                gatt.registerApp(gattCallback);
                gatt.connect(device, false);
            }
        }

        @Override
        public void onServiceDisconnected(int profile) {
            if (profile == BluetoothProfile.GATT) {
                gatt = null;
            }
        }
    };

    public SamsungGattClient(Context context, BluetoothDevice device) {
        this.context = context;
        this.device = device;
    }

    @Override
    public boolean connect(Callback callback) {
        this.callback = callback;
        disconnected = false;
        // The return value only tells whether the proxy was requested; the link's state arrives
        // later through the callback.
        return BluetoothGattAdapter.getProfileProxy(context, profileListener, BluetoothProfile.GATT);
    }

    @Override
    public void disconnect() {
        disconnected = true;
        // If the proxy has not arrived yet, only the flag is set, and no down event is reported
        // here.
        if (gatt != null) {
            gatt.cancelConnection(device);
            gatt.unregisterApp();
            BluetoothGattAdapter.closeProfileProxy(BluetoothProfile.GATT, gatt);
            gatt = null;
            callback.onConnectionStateChange(false);
        }
    }

    @Override
    public List<BleService> getServices() {
        List<BleService> services = new ArrayList<>();
        if (gatt != null) {
            for (BluetoothGattService service : gatt.getServices(device)) {
                services.add(ServiceWrapper.wrap(service));
            }
        }
        return services;
    }

    @Override
    public boolean setCharacteristicNotification(BleCharacteristic characteristic, boolean enable) {
        // The native object must be the SDK's characteristic type, or the cast throws
        // ClassCastException. Returns false when there is no proxy.
        return gatt != null && gatt.setCharacteristicNotification((BluetoothGattCharacteristic) characteristic.getNativeCharacteristic(), enable);
    }

    @Override
    public boolean writeCharacteristic(BleCharacteristic characteristic) {
        return gatt != null && gatt.writeCharacteristic((BluetoothGattCharacteristic) characteristic.getNativeCharacteristic());
    }
}
