package com.evlaria.ble.obfuscated;

import java.util.List;

/**
 * The GATT link to one device. Results come back on the main thread through the callback.
 */
public interface GattClient {
    String CLIENT_CONFIGURATION_UUID = "00002902-0000-1000-8000-00805f9b34fb";

    interface Callback {
        /** The link is up with its services discovered, or it is down. */
        void onConnectionStateChange(boolean connected);

        void onCharacteristicWrite(BleCharacteristic characteristic, int status);

        void onCharacteristicChanged(BleCharacteristic characteristic);
    }

    boolean connect(Callback callback);

    void disconnect();

    List<BleService> getServices();

    boolean setCharacteristicNotification(BleCharacteristic characteristic, boolean enable);

    boolean writeCharacteristic(BleCharacteristic characteristic);
}
