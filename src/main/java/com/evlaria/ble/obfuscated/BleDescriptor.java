package com.evlaria.ble.obfuscated;

/**
 * A descriptor of a characteristic, whichever Bluetooth stack holds it.
 */
public interface BleDescriptor {
    BleCharacteristic getCharacteristic();

    Object getNativeDescriptor();

    String getUuid();

    boolean setValue(byte[] value);
}
