/*
 * Maps a slim style code string to drawable resource ids for four image sizes and a device name.
 * fromType scans the constants case-insensitively and falls back to NONE. With NONE as the only
 * constant, every lookup returns the same silhouette drawable for every size.
 */
package com.portfolio.platform.enums;

import com.chaps.connected.R;

public enum SlimResourceStyleCode {

    /**
     * The same silhouette drawable fills all four sizes, so size choice has no visible effect for
     * this code.
     */
    NONE("A000", R.drawable.chpt_silhouette_watch, R.drawable.chpt_silhouette_watch, R.drawable.chpt_silhouette_watch, R.drawable.chpt_silhouette_watch, "SLIM");

    public String value;
    public String deviceName;
    public int resDeviceIdLarge;
    public int resDeviceIdNormal;
    public int resDeviceIdSmall;
    public int resDeviceIdHalf;


    /**
     * Parameter order is code, large, normal, small, half, name, even though the assignments below
     * run in a different order.
     */
    SlimResourceStyleCode(String value, int resDeviceIdLarge, int resDeviceIdNormal, int resDeviceIdSmall, int resDeviceIdHalf, String deviceName) {
        this.resDeviceIdLarge = resDeviceIdLarge;
        this.resDeviceIdNormal = resDeviceIdNormal;
        this.resDeviceIdSmall = resDeviceIdSmall;
        this.value = value;
        this.deviceName = deviceName;
        this.resDeviceIdHalf = resDeviceIdHalf;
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
     * A null or unmatched type returns NONE, since equalsIgnoreCase returns false for null.
     */
    public static SlimResourceStyleCode fromType(String type) {
        for (SlimResourceStyleCode deviceResourceCode : SlimResourceStyleCode.values()) {
            if (deviceResourceCode.getValue().equalsIgnoreCase(type)) {
                return deviceResourceCode;
            }
        }
        return SlimResourceStyleCode.NONE;
    }
}
