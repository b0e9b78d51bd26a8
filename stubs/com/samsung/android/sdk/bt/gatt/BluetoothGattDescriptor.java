package com.samsung.android.sdk.bt.gatt;

import java.util.UUID;

/*
 * Stand-in for the Samsung BLE SDK (closed, not served by any registry): only the members that the
 * app calls. The build removes these classes from its output after compiling (pom.xml), so that
 * BleFactory finds no Samsung SDK at runtime and takes the platform path, as on a phone without it.
 */
public class BluetoothGattDescriptor {
    private final UUID uuid;
    private final BluetoothGattCharacteristic characteristic;
    private byte[] value;

    public BluetoothGattDescriptor(UUID uuid, BluetoothGattCharacteristic characteristic) {
        this.uuid = uuid;
        this.characteristic = characteristic;
    }

    public BluetoothGattCharacteristic getCharacteristic() {
        return characteristic;
    }

    public UUID getUuid() {
        return uuid;
    }

    public boolean setValue(byte[] value) {
        this.value = value;
        return true;
    }
}
