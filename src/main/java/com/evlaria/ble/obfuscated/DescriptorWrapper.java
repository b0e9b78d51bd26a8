/*
 * Adapts a vendor-SDK GATT descriptor to BleDescriptor by delegating to the wrapped object, with a
 * static cache so each native descriptor maps to one wrapper. Navigating back to the owning
 * characteristic goes through CharacteristicWrapper.wrap, so it yields the same cached wrapper
 * that ServiceWrapper hands out.
 */
package com.evlaria.ble.obfuscated;

import com.samsung.android.sdk.bt.gatt.BluetoothGattCharacteristic;
import com.samsung.android.sdk.bt.gatt.BluetoothGattDescriptor;

import java.util.HashMap;

public class DescriptorWrapper implements BleDescriptor {
    public static HashMap<BluetoothGattDescriptor, DescriptorWrapper> cache = new HashMap<>();
    public BluetoothGattDescriptor descriptor;

    public DescriptorWrapper(BluetoothGattDescriptor bluetoothGattDescriptor) {
        this.descriptor = bluetoothGattDescriptor;
    }

    public static DescriptorWrapper wrap(BluetoothGattDescriptor bluetoothGattDescriptor) {
        // A hit returns the existing wrapper, so repeated lookups of one descriptor give the
        // identical object.
        DescriptorWrapper descriptorWrapper = cache.get(bluetoothGattDescriptor);
        if (descriptorWrapper != null) {
            return descriptorWrapper;
        }
        DescriptorWrapper descriptorWrapper2 = new DescriptorWrapper(bluetoothGattDescriptor);
        cache.put(bluetoothGattDescriptor, descriptorWrapper2);
        return descriptorWrapper2;
    }

    @Override
    public boolean equals(Object obj) {
        // Only exact DescriptorWrapper instances can match; the comparison then defers to the
        // native descriptors' equals.
        if (obj != null && DescriptorWrapper.class.equals(obj.getClass())) {
            return this.descriptor.equals(((DescriptorWrapper) obj).descriptor);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return this.descriptor == null ? 0 : this.descriptor.hashCode();
    }

    @Override
    public BleCharacteristic getCharacteristic() {
        // A descriptor without a parent characteristic returns null instead of a wrapper.
        BluetoothGattCharacteristic characteristic = this.descriptor.getCharacteristic();
        if (characteristic == null) {
            return null;
        }
        return CharacteristicWrapper.wrap(characteristic);
    }

    @Override
    public Object getNativeDescriptor() {
        return this.descriptor;
    }

    @Override
    public String getUuid() {
        return this.descriptor.getUuid().toString();
    }

    @Override
    public boolean setValue(byte[] value) {
        return this.descriptor.setValue(value);
    }
}
