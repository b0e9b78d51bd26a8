/*
 * Maps a device style code string to drawable resource ids for large, normal, small and half-size
 * images, plus a device name. fromType scans the constants case-insensitively and falls back to
 * NONE. NONE is the only constant, so every lookup returns it.
 */
package com.portfolio.platform.enums;

import com.chaps.connected.R;

public enum DeviceResourceStyleCode {

    /**
     * Code "000", with the medium drawable also used as the half-size image.
     */
    NONE("000", R.drawable.chpt3100_large, R.drawable.chpt3100_medium, R.drawable.chpt3100_small, R.drawable.chpt3100_medium, "DUNHAM");

    public String value;
    public String deviceName;
    public int resDeviceIdLarge;
    public int resDeviceIdNormal;
    public int resDeviceIdSmall;
    public int resDeviceIdHalf;

    /**
     * The last argument is stored in deviceName.
     */
    DeviceResourceStyleCode(String value, int resDeviceIdLarge, int resDeviceIdNormal, int resDeviceIdSmall, int resDeviceIdHalf, String groupName) {
        this.resDeviceIdLarge = resDeviceIdLarge;
        this.resDeviceIdNormal = resDeviceIdNormal;
        this.resDeviceIdSmall = resDeviceIdSmall;
        this.resDeviceIdHalf = resDeviceIdHalf;
        this.value = value;
        deviceName = groupName;
    }

    public int getResDeviceIdLarge() {
        return resDeviceIdLarge;
    }

    public int getResDeviceIdNormal() {
        return resDeviceIdNormal;
    }

    public int getResDeviceIdSmall() {
        return resDeviceIdSmall;
    }

    public String getValue() {
        return value;
    }

    public int getResDeviceIdHalf() {
        return resDeviceIdHalf;
    }

    public String getDeviceName() {
        return deviceName;
    }

    /**
     * equalsIgnoreCase returns false for a null argument, so a null type also falls through to
     * NONE.
     */
    public static DeviceResourceStyleCode fromType(String type) {
        for (DeviceResourceStyleCode deviceResourceCode : DeviceResourceStyleCode.values()) {
            if (deviceResourceCode.getValue().equalsIgnoreCase(type)) {
                return deviceResourceCode;
            }
        }
        return DeviceResourceStyleCode.NONE;
    }
}
