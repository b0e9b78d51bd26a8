/*
 * Adapts an Android BluetoothGattCharacteristic to the BleCharacteristic interface, and each
 * method forwards to the wrapped platform object. Through wrap, a characteristic that has already
 * been seen gets back its cached wrapper. Descriptors are wrapped in the same way through
 * GattDescriptorWrapper. Equality and hash code follow the wrapped characteristic, which keeps the
 * wrappers consistent as map keys.
 */
package com.evlaria.ble.obfuscated;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

import java.util.HashMap;
import java.util.UUID;

@TargetApi(18)
public class GattCharacteristicWrapper implements BleCharacteristic {
    // One wrapper is kept per characteristic
    public static HashMap<BluetoothGattCharacteristic, GattCharacteristicWrapper> cache = new HashMap<>();
    /**
     * The platform object that every method here reads and forwards to.
     */
    public BluetoothGattCharacteristic characteristic;

    public GattCharacteristicWrapper(BluetoothGattCharacteristic characteristic) {
        this.characteristic = characteristic;
    }

    /**
     * Checks the cache first and stores a new wrapper only on a miss. The map gains one entry for
     * each distinct characteristic, and nothing here removes entries.
     */
    public static GattCharacteristicWrapper wrap(BluetoothGattCharacteristic characteristic) {
        GattCharacteristicWrapper wrapper = cache.get(characteristic);
        if (wrapper != null) {
            return wrapper;
        }
        GattCharacteristicWrapper newWrapper = new GattCharacteristicWrapper(characteristic);
        cache.put(characteristic, newWrapper);
        return newWrapper;
    }

    @Override
    public Object getNativeCharacteristic() {
        return this.characteristic;
    }

    @Override
    public String getUuid() {
        return this.characteristic.getUuid().toString();
    }

    @Override
    public boolean equals(Object object) {
        // Requires the exact class, so an instance of a subclass never compares equal to a plain
        // wrapper.
        if (object != null && GattCharacteristicWrapper.class.equals(object.getClass())) {
            return this.characteristic.equals(((GattCharacteristicWrapper) object).characteristic);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Uses the wrapped characteristic's hash, so wrappers that compare equal also share a
        // hash.
        return this.characteristic == null ? 0 : this.characteristic.hashCode();
    }

    @Override
    public String getStringValue(int offset) {
        return this.characteristic.getStringValue(offset);
    }

    @Override
    public byte[] getValue() {
        return this.characteristic.getValue();
    }

    @Override
    public boolean setValue(byte[] value) {
        return this.characteristic.setValue(value);
    }

    @Override
    public BleDescriptor getDescriptor(String uuid) {
        // UUID.fromString throws IllegalArgumentException for a malformed string; a well-formed
        // UUID that is not on this characteristic returns null.
        BluetoothGattDescriptor descriptor = this.characteristic.getDescriptor(UUID.fromString(uuid));
        if (descriptor == null) {
            return null;
        }
        return GattDescriptorWrapper.wrap(descriptor);
    }
}
