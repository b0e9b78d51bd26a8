package com.evlaria.frameworks.buttonservice.utils;

import com.evlaria.frameworks.buttonservice.enums.MFDeviceFamily;

/**
 * Which hybrid watch a serial number is (DeviceIdentityUtils reads the family from it).
 */
public final class FossilDeviceSerialPatternUtil {
    private FossilDeviceSerialPatternUtil() {
    }

    public static boolean isSamDevice(String serial) {
        return DeviceIdentityUtils.getDeviceFamily(serial) == MFDeviceFamily.DEVICE_FAMILY_SAM;
    }

    public static boolean isSamSlimDevice(String serial) {
        return DeviceIdentityUtils.getDeviceFamily(serial) == MFDeviceFamily.DEVICE_FAMILY_SAM_SLIM;
    }
}
