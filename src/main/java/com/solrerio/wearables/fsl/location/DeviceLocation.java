package com.solrerio.wearables.fsl.location;

import java.io.Serializable;

/**
 * Where and when the phone last saw a device.
 */
public class DeviceLocation implements Serializable {
    private long timeStamp;

    public long getTimeStamp() {
        return timeStamp;
    }
}
