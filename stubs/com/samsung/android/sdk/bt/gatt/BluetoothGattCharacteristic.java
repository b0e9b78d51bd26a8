package com.samsung.android.sdk.bt.gatt;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/*
 * Stand-in for the Samsung BLE SDK (closed, not served by any registry): only the members that the
 * app calls. The build removes these classes from its output after compiling (pom.xml), so that
 * BleFactory finds no Samsung SDK at runtime and takes the platform path, as on a phone without it.
 */
public class BluetoothGattCharacteristic {
    private final UUID uuid;
    private final List<BluetoothGattDescriptor> descriptors = new ArrayList<>();
    private byte[] value;

    public BluetoothGattCharacteristic(UUID uuid) {
        this.uuid = uuid;
    }

    public BluetoothGattDescriptor getDescriptor(UUID uuid) {
        for (BluetoothGattDescriptor descriptor : descriptors) {
            if (descriptor.getUuid().equals(uuid)) {
                return descriptor;
            }
        }
        return null;
    }

    public String getStringValue(int offset) {
        return value == null || offset > value.length ? null : new String(Arrays.copyOfRange(value, offset, value.length), StandardCharsets.UTF_8);
    }

    public UUID getUuid() {
        return uuid;
    }

    public byte[] getValue() {
        return value;
    }

    public boolean setValue(byte[] value) {
        this.value = value;
        return true;
    }
}
