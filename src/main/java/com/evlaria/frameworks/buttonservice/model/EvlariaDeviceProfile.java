/*
 * The five fields are final and set once by the constructor, and only getters read them, so a
 * profile never changes after it is built.
 */
package com.evlaria.frameworks.buttonservice.model;

/**
 * What the button service knows of a linked device: serial, Bluetooth address, firmware version,
 * product name and model.
 */
public class EvlariaDeviceProfile {
    private final String deviceSerial;
    private final String address;
    private final String firmwareVersion;
    private final String productName;
    private final String deviceModel;

    /**
     * Arguments are stored as given and none is checked for null, so any getter may return null.
     */
    public EvlariaDeviceProfile(String deviceSerial, String address, String firmwareVersion, String productName, String deviceModel) {
        this.deviceSerial = deviceSerial;
        this.address = address;
        this.firmwareVersion = firmwareVersion;
        this.productName = productName;
        this.deviceModel = deviceModel;
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public String getAddress() {
        return address;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public String getProductName() {
        return productName;
    }

    public String getDeviceModel() {
        return deviceModel;
    }
}
