package com.evlaria.ble.obfuscated;

/**
 * A characteristic of a device, whichever Bluetooth stack holds it.
 */
public interface BleCharacteristic {
    BleDescriptor getDescriptor(String uuid);

    Object getNativeCharacteristic();

    String getStringValue(int offset);

    String getUuid();

    byte[] getValue();

    boolean setValue(byte[] value);
}
