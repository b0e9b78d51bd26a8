package com.evlaria.ble.obfuscated;

import java.util.List;

/**
 * A GATT service of a device, whichever Bluetooth stack holds it.
 */
public interface BleService {
    BleCharacteristic getCharacteristic(String uuid);

    List<BleCharacteristic> getCharacteristics();

    String getUuid();
}
