/*
 * Maps a hybrid style code string such as "C001" to drawable resource ids for four image sizes and
 * a device name. fromType scans the constants in declaration order, matching case-insensitively,
 * and returns NONE when no code matches. NONE supplies a generic silhouette image, so callers
 * always get usable resource ids.
 */
package com.portfolio.platform.enums;

import com.chaps.connected.R;

public enum HybridResourceStyleCode {
    /**
     * Fallback for unknown codes: the silhouette drawable for large, normal and small, and a
     * medium drawable for the half-size image.
     */
    NONE("C000", R.drawable.chpt_silhouette_watch, R.drawable.chpt_silhouette_watch, R.drawable.chpt_silhouette_watch, R.drawable.chpt3100_medium, "Hybrid Smartwatch"),

    /**
     * In this block each size has its own drawable, and the large one doubles as the half-size
     * image.
     */
    SAM_001("C001", R.drawable.chpt3100_large, R.drawable.chpt3100_medium, R.drawable.chpt3100_small, R.drawable.chpt3100_large, "DUNHAM"),
    SAM_002("C002", R.drawable.chpt3101_large, R.drawable.chpt3101_medium, R.drawable.chpt3101_small, R.drawable.chpt3101_large, "DUNHAM"),
    SAM_003("C003", R.drawable.chpt3104_large, R.drawable.chpt3104_medium, R.drawable.chpt3104_small, R.drawable.chpt3104_large, "DUNHAM LEATHER"),


    /**
     * Device names repeat across constants, for example two codes share one name, so a name cannot
     * be used to find a single constant.
     */
    SAM_101("C101", R.drawable.chpt3102_large, R.drawable.chpt3102_medium, R.drawable.chpt3102_small, R.drawable.chpt3102_large, "WHITNEY"),
    SAM_102("C102", R.drawable.chpt3103_large, R.drawable.chpt3103_medium, R.drawable.chpt3103_small, R.drawable.chpt3103_large, "WHITNEY"),
    SAM_103("C103", R.drawable.chpt3105_large, R.drawable.chpt3105_medium, R.drawable.chpt3105_small, R.drawable.chpt3105_large, "DUNHAM LEATHER"),


    /**
     * From here on each constant uses one large drawable for all four sizes, so callers asking for
     * a small image get the large one.
     */
    SAM_004("C004", R.drawable.chpt3106_large, R.drawable.chpt3106_large, R.drawable.chpt3106_large, R.drawable.chpt3106_large, "DUNHAM"),
    SAM_005("C005", R.drawable.chpt3107_large, R.drawable.chpt3107_large, R.drawable.chpt3107_large, R.drawable.chpt3107_large, "DUNHAM"),
    SAM_006("C006", R.drawable.chpt3110_large, R.drawable.chpt3110_large, R.drawable.chpt3110_large, R.drawable.chpt3110_large, "DUNHAM"),

    SAM_104("C104", R.drawable.chpt3108_large, R.drawable.chpt3108_large, R.drawable.chpt3108_large, R.drawable.chpt3108_large, "WHITNEY"),
    SAM_105("C105", R.drawable.chpt3109_large, R.drawable.chpt3109_large, R.drawable.chpt3109_large, R.drawable.chpt3109_large, "WHITNEY"),
    SAM_106("C106", R.drawable.chpt3111_large, R.drawable.chpt3111_large, R.drawable.chpt3111_large, R.drawable.chpt3111_large, "WHITNEY");

    public String value;
    public String deviceName;
    public int resDeviceIdLarge;
    public int resDeviceIdNormal;
    public int resDeviceIdSmall;
    public int resDeviceIdHalf;

    /**
     * deviceName comes from the last argument; the assignments run in a different order from the
     * parameters, which has no effect because each field is set once.
     */
    HybridResourceStyleCode(String value, int resDeviceIdLarge, int resDeviceIdNormal, int resDeviceIdSmall, int resDeviceIdHalf, String deviceName) {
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
     * A linear scan over all 13 constants where the first match wins: "c101" matches SAM_101
     * because case is ignored, while "C999" or null returns NONE.
     */
    public static HybridResourceStyleCode fromType(String type) {
        for (HybridResourceStyleCode deviceResourceCode : HybridResourceStyleCode.values()) {
            if (deviceResourceCode.getValue().equalsIgnoreCase(type)) {
                return deviceResourceCode;
            }
        }
        return HybridResourceStyleCode.NONE;
    }
}
