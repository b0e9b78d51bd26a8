/*
 * Keeps one process-wide map from device serial to ownership, filled by pushDeviceSerial and
 * emptied by reset. Every access is synchronized on the single instance.
 */
package com.portfolio.platform.data;

import java.util.HashMap;
import java.util.Map;

/**
 * Whose each device that the last scan found is, by serial, as the server told.
 */
public class OwnershipDeviceBox {
    public enum OwnerShip {
        None, MyOwn, OtherOwn
    }

    private static final OwnershipDeviceBox instance = new OwnershipDeviceBox();
    private final Map<String, OwnerShip> owners = new HashMap<>();

    public static OwnershipDeviceBox getInstance() {
        return instance;
    }

    public synchronized void reset() {
        owners.clear();
    }

    public synchronized void pushDeviceSerial(OwnerShip ownerShip, String serial) {
        // Serials are upper-cased when stored and when looked up, so "ab12" and "AB12" share one
        // entry.
        owners.put(serial.toUpperCase(), ownerShip);
    }

    public synchronized boolean isOwnBy(OwnerShip ownerShip, String serial) {
        // An unknown serial maps to null, so it matches no OwnerShip, not even None.
        return serial != null && owners.get(serial.toUpperCase()) == ownerShip;
    }
}
