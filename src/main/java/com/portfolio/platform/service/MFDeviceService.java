package com.portfolio.platform.service;

/**
 * The names of the device broadcasts that the app's screens hear.
 */
public final class MFDeviceService {
    /** A device's last known location changed (extras "SERIAL", "device_location"). */
    public static final String ACTION_LOCATION_UPDATED = "com.portfolio.platform.ACTION_LOCATION_UPDATED";

    private MFDeviceService() {
    }
}
