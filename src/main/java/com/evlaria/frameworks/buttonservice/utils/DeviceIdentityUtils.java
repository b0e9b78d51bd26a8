package com.evlaria.frameworks.buttonservice.utils;

import com.evlaria.frameworks.buttonservice.enums.MFDeviceFamily;

/**
 * A device's family from its serial number, whose first letter names it: W a hybrid watch, S a slim
 * watch, B a bracelet tracker, Q a Q Motion tracker.
 */
public final class DeviceIdentityUtils {
    private DeviceIdentityUtils() {
    }

    public static MFDeviceFamily getDeviceFamily(String serial) {
        if (serial == null || serial.isEmpty()) {
            return MFDeviceFamily.UNKNOWN;
        }
        switch (serial.charAt(0)) {
            case 'W':
                return MFDeviceFamily.DEVICE_FAMILY_SAM;
            case 'S':
                return MFDeviceFamily.DEVICE_FAMILY_SAM_SLIM;
            case 'B':
                return MFDeviceFamily.DEVICE_FAMILY_RMM;
            case 'Q':
                return MFDeviceFamily.DEVICE_FAMILY_Q_MOTION;
            default:
                return MFDeviceFamily.UNKNOWN;
        }
    }

    /** Whether the serial is one of the maker's devices. */
    public static boolean isEvlariaDevice(String serial) {
        return getDeviceFamily(serial) != MFDeviceFamily.UNKNOWN;
    }
}
