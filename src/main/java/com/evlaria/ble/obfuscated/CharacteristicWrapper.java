/*
 * Adapts a vendor-SDK GATT characteristic to the BleCharacteristic interface by delegating each
 * call to the wrapped object. A static cache gives one wrapper per native characteristic, so
 * ServiceWrapper and DescriptorWrapper, which both go through wrap, hand out the same instance for
 * the same characteristic, and descriptors found here are wrapped in turn through
 * DescriptorWrapper.
 */
package com.evlaria.ble.obfuscated;

import com.samsung.android.sdk.bt.gatt.BluetoothGattCharacteristic;
import com.samsung.android.sdk.bt.gatt.BluetoothGattDescriptor;

import java.util.HashMap;
import java.util.UUID;

public class CharacteristicWrapper implements BleCharacteristic {
    /**
     * Keyed by the native object's own equals and hashCode; filled only by wrap.
     */
    public static HashMap<BluetoothGattCharacteristic, CharacteristicWrapper> cache = new HashMap<>();
    public BluetoothGattCharacteristic mCharacteristic;

    public CharacteristicWrapper(BluetoothGattCharacteristic bluetoothGattCharacteristic) {
        this.mCharacteristic = bluetoothGattCharacteristic;
    }

    public static CharacteristicWrapper wrap(BluetoothGattCharacteristic bluetoothGattCharacteristic) {
        CharacteristicWrapper characteristicWrapper = cache.get(bluetoothGattCharacteristic);
        if (characteristicWrapper != null) {
            return characteristicWrapper;
        }
        CharacteristicWrapper characteristicWrapper2 = new CharacteristicWrapper(bluetoothGattCharacteristic);
        cache.put(bluetoothGattCharacteristic, characteristicWrapper2);
        return characteristicWrapper2;
    }

    @Override
    public boolean equals(Object obj) {
        // Requires the exact same class, so subclasses never compare equal; equality then follows
        // the wrapped characteristics.
        if (obj != null && CharacteristicWrapper.class.equals(obj.getClass())) {
            return this.mCharacteristic.equals(((CharacteristicWrapper) obj).mCharacteristic);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return this.mCharacteristic == null ? 0 : this.mCharacteristic.hashCode();
    }

    @Override
    public BleDescriptor getDescriptor(String str) {
        // UUID.fromString throws IllegalArgumentException for a malformed string; an absent
        // descriptor yields null rather than a wrapper.
        BluetoothGattDescriptor descriptor = this.mCharacteristic.getDescriptor(UUID.fromString(str));
        if (descriptor == null) {
            return null;
        }
        return DescriptorWrapper.wrap(descriptor);
    }

    @Override
    public Object getNativeCharacteristic() {
        return this.mCharacteristic;
    }

    @Override
    public String getStringValue(int i) {
        return this.mCharacteristic.getStringValue(i);
    }

    @Override
    public String getUuid() {
        // Uses java.util.UUID.toString, the lowercase hyphenated 36-character form.
        return this.mCharacteristic.getUuid().toString();
    }

    @Override
    public byte[] getValue() {
        return this.mCharacteristic.getValue();
    }

    @Override
    public boolean setValue(byte[] value) {
        return this.mCharacteristic.setValue(value);
    }
}
