package com.evlaria.frameworks.buttonservice.model;

import com.evlaria.frameworks.common.enums.DeviceOwnership;
import com.portfolio.platform.helper.DeviceHelper;

/**
 * A device that a scan found: its serial number, how strong its signal was, and whose it is.
 */
public class ShineDevice {
    private final String serial;
    private int rssi;
    private DeviceOwnership deviceOwnership = DeviceOwnership.DeviceOwnershipUnknown;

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

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    /** The name of the device's kind. */
    public String getName() {
        return DeviceHelper.getDeviceName(serial);
    }

    /** The model number: the serial's first four characters. */
    public String getDeviceModel() {
        return serial.substring(0, Math.min(4, serial.length()));
    }

    public DeviceOwnership getDeviceOwnership() {
        return deviceOwnership;
    }

    public void setDeviceOwnership(DeviceOwnership deviceOwnership) {
        this.deviceOwnership = deviceOwnership;
    }
}
