package com.evlaria.frameworks.buttonservice.enums;

/**
 * The families of the maker's devices: the hybrid watch (SAM), its slim version, the bracelet
 * tracker (RMM) and the Q Motion tracker.
 */
public enum MFDeviceFamily {
    UNKNOWN, DEVICE_FAMILY_SAM, DEVICE_FAMILY_SAM_SLIM, DEVICE_FAMILY_RMM, DEVICE_FAMILY_Q_MOTION, DEVICE_FAMILY_SAM_MINI
}
