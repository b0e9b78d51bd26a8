package io.fabric.sdk.android.services.common;

/**
 * Stand-in for Fabric's device id manager (not served); the kits here report no identifiers.
 */
public class IdManager {
    public enum DeviceIdentifierType {
        WIFI_MAC_ADDRESS, BLUETOOTH_MAC_ADDRESS, FONT_TOKEN, ANDROID_ID, ANDROID_DEVICE_ID, ANDROID_SERIAL, ANDROID_ADVERTISING_ID
    }
}
