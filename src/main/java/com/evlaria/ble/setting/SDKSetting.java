package com.evlaria.ble.setting;

/**
 * The BLE SDK's own facts.
 */
public final class SDKSetting {
    private SDKSetting() {
    }

    public static String getSDKVersion() {
        return "1.17.2";
    }
}
