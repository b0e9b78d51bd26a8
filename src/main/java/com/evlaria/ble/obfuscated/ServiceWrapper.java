/*
 * Adapts a vendor-SDK GATT service to BleService, delegating to the wrapped service and wrapping
 * each characteristic it returns through CharacteristicWrapper's cache. Like the other wrappers, a
 * static cache keyed by the native object gives one ServiceWrapper per service, and equality
 * follows the wrapped service.
 */
package com.evlaria.ble.obfuscated;

import com.samsung.android.sdk.bt.gatt.BluetoothGattCharacteristic;
import com.samsung.android.sdk.bt.gatt.BluetoothGattService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class ServiceWrapper implements BleService {
    public static HashMap<BluetoothGattService, ServiceWrapper> cache = new HashMap<>();
    public BluetoothGattService mService;

    public ServiceWrapper(BluetoothGattService bluetoothGattService) {
        this.mService = bluetoothGattService;
    }

    public static ServiceWrapper wrap(BluetoothGattService bluetoothGattService) {
        ServiceWrapper serviceWrapper = cache.get(bluetoothGattService);
        if (serviceWrapper != null) {
            return serviceWrapper;
        }
        ServiceWrapper serviceWrapper2 = new ServiceWrapper(bluetoothGattService);
        cache.put(bluetoothGattService, serviceWrapper2);
        return serviceWrapper2;
    }

    @Override
    public boolean equals(Object obj) {
        // Subclass instances never match, because the exact runtime class is compared.
        if (obj != null && ServiceWrapper.class.equals(obj.getClass())) {
            return this.mService.equals(((ServiceWrapper) obj).mService);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return this.mService == null ? 0 : this.mService.hashCode();
    }

    @Override
    public BleCharacteristic getCharacteristic(String str) {
        // Malformed UUID strings make UUID.fromString throw IllegalArgumentException; an unknown
        // characteristic yields null.
        BluetoothGattCharacteristic characteristic = this.mService.getCharacteristic(UUID.fromString(str));
        if (characteristic == null) {
            return null;
        }
        return CharacteristicWrapper.wrap(characteristic);
    }

    @Override
    public List<BleCharacteristic> getCharacteristics() {
        List characteristics = this.mService.getCharacteristics();
        // A null native list is passed on as null, not an empty list; an empty native list gives
        // an empty result.
        if (characteristics == null) {
            return null;
        }
        // A new list each call, in native order; its elements are the cached wrappers, so they are
        // identical across calls.
        List<BleCharacteristic> arrayList = new ArrayList();
        for (BluetoothGattCharacteristic wrap : (List<BluetoothGattCharacteristic>) characteristics) {
            arrayList.add(CharacteristicWrapper.wrap(wrap));
        }
        return arrayList;
    }

    @Override
    public String getUuid() {
        return this.mService.getUuid().toString();
    }
}
