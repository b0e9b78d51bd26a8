/*
 * Wraps platform descriptors so callers work through BleDescriptor, keeping one wrapper per
 * descriptor and reaching the parent characteristic through GattCharacteristicWrapper.
 */
package com.evlaria.ble.obfuscated;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

import java.util.HashMap;

/**
 * Adapts a platform descriptor to BleDescriptor.
 */
@TargetApi(18)
public class GattDescriptorWrapper implements BleDescriptor {
    /**
     * Static and shared by every caller; wrap adds the entries, keyed on the platform descriptor
     * object.
     */
    public static HashMap<BluetoothGattDescriptor, GattDescriptorWrapper> cache = new HashMap<>();
    public BluetoothGattDescriptor descriptor;

    public GattDescriptorWrapper(BluetoothGattDescriptor descriptor) {
        this.descriptor = descriptor;
    }

    public static GattDescriptorWrapper wrap(BluetoothGattDescriptor descriptor) {
        // Looking the descriptor up first means that repeated wraps of one descriptor return the
        // same wrapper, so wrappers can be compared by reference.
        GattDescriptorWrapper wrapper = cache.get(descriptor);
        if (wrapper == null) {
            wrapper = new GattDescriptorWrapper(descriptor);
            cache.put(descriptor, wrapper);
        }
        return wrapper;
    }

    @Override
    public BleCharacteristic getCharacteristic() {
        BluetoothGattCharacteristic characteristic = descriptor.getCharacteristic();
        // A descriptor with no characteristic yields null instead of a wrapper.
        return characteristic == null ? null : GattCharacteristicWrapper.wrap(characteristic);
    }

    @Override
    public Object getNativeDescriptor() {
        return descriptor;
    }

    @Override
    public String getUuid() {
        return descriptor.getUuid().toString();
    }

    @Override
    public boolean setValue(byte[] value) {
        return descriptor.setValue(value);
    }
}
