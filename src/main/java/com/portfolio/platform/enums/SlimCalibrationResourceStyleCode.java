/*
 * Maps a calibration style code string to three drawable resource ids, named for hour, minute and
 * completed, plus a device name. fromType matches codes case-insensitively and falls back to NONE.
 * NONE is the only constant, so every lookup returns its generic images.
 */
package com.portfolio.platform.enums;

import com.chaps.connected.R;

public enum SlimCalibrationResourceStyleCode {
    /**
     * Code "A000" also appears in SlimResourceStyleCode, so the same code resolves in both enums.
     */
    NONE("A000", R.drawable.generic_calibration_hour, R.drawable.generic_calibration_minute, R.drawable.chpt_silhouette_watch, "Hybrid Smartwatch");

    public String value;
    public String deviceName;
    public int resDeviceIdHour;
    public int resDeviceIdMinute;
    public int resDeviceIdCompleted;

    /**
     * Parameters are assigned in declaration order, with the device name last.
     */
    SlimCalibrationResourceStyleCode(String value, int resDeviceIdHour, int resDeviceIdMinute, int resDeviceIdCompleted, String deviceName) {
        this.value = value;
        this.resDeviceIdHour = resDeviceIdHour;
        this.resDeviceIdMinute = resDeviceIdMinute;
        this.resDeviceIdCompleted = resDeviceIdCompleted;
        this.deviceName = deviceName;
    }

    public int getResDeviceIdHour() {
        return resDeviceIdHour;
    }

    public int getResDeviceIdMinute() {
        return resDeviceIdMinute;
    }

    public String getValue() {
        return value;
    }

    public int getResDeviceIdCompleted() {
        return resDeviceIdCompleted;
    }

    public String getDeviceName() {
        return deviceName;
    }

    /**
     * A null type returns NONE, because equalsIgnoreCase returns false for null.
     */
    public static SlimCalibrationResourceStyleCode fromType(String type) {
        for (SlimCalibrationResourceStyleCode deviceResourceCode : SlimCalibrationResourceStyleCode.values()) {
            if (deviceResourceCode.getValue().equalsIgnoreCase(type)) {
                return deviceResourceCode;
            }
        }
        return SlimCalibrationResourceStyleCode.NONE;
    }
}
