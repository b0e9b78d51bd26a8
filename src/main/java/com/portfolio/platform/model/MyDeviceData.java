/*
 * Only the serial is fixed. Connection, battery and last-seen time change through setters, while
 * the name and family are worked out from the serial on each call and never stored.
 */
package com.portfolio.platform.model;

import com.evlaria.frameworks.buttonservice.enums.MFDeviceFamily;
import com.evlaria.frameworks.buttonservice.utils.DeviceIdentityUtils;
import com.portfolio.platform.helper.DeviceHelper;

import java.io.Serializable;

/**
 * One of the user's devices as its list and detail show it: serial, whether it is connected, its
 * battery level and when the phone last saw it.
 */
public class MyDeviceData implements Serializable {
    private final String serialNumber;
    private boolean connected;
    /**
     * Kept as given; no range is checked.
     */
    private int batteryPercentage;
    /**
     * Not a constructor argument: 0 until setLastPairedTime is called.
     */
    private long lastPairedTime;

    public MyDeviceData(String serialNumber, boolean connected, int batteryPercentage) {
        this.serialNumber = serialNumber;
        this.connected = connected;
        this.batteryPercentage = batteryPercentage;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    /**
     * Looked up from the serial on every call through DeviceHelper, so no name is kept in the
     * object.
     */
    public String getDeviceName() {
        return DeviceHelper.getDeviceName(serialNumber);
    }

    /**
     * Works out the family from the serial each time through DeviceIdentityUtils.
     */
    public MFDeviceFamily getDeviceType() {
        return DeviceIdentityUtils.getDeviceFamily(serialNumber);
    }

    public boolean isConnected() {
        return connected;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public int getBatteryPercentage() {
        return batteryPercentage;
    }

    public void setBatteryPercentage(int batteryPercentage) {
        this.batteryPercentage = batteryPercentage;
    }

    public long getLastPairedTime() {
        return lastPairedTime;
    }

    public void setLastPairedTime(long lastPairedTime) {
        this.lastPairedTime = lastPairedTime;
    }
}
