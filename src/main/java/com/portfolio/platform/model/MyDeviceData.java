package com.portfolio.platform.model;

import java.io.Serializable;

/**
 * A device of the user's, and whether its link is up.
 */
public class MyDeviceData implements Serializable {
    private final String serialNumber;
    private final boolean connected;

    public MyDeviceData(String serialNumber, boolean connected) {
        this.serialNumber = serialNumber;
        this.connected = connected;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public boolean isConnected() {
        return connected;
    }
}
