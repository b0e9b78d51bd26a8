package com.evlaria.frameworks.buttonservice.model;

/**
 * A device that a scan found: its serial number and how strong its signal was.
 */
public class ShineDevice {
    private final String serial;
    private final int rssi;

    public ShineDevice(String serial, int rssi) {
        this.serial = serial;
        this.rssi = rssi;
    }

    public String getSerial() {
        return serial;
    }

    public int getRssi() {
        return rssi;
    }
}
