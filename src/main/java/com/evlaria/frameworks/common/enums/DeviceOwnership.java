package com.evlaria.frameworks.common.enums;

/**
 * Whose a device that a scan found is, as the server told.
 */
public enum DeviceOwnership {
    DeviceOwnershipUnknown, DeviceOwnershipNeverLinked, DeviceOwnershipAlreadyLinkedToCurrentAcc, DeviceOwnershipAlreadyLinkedToAnotherAcc
}
