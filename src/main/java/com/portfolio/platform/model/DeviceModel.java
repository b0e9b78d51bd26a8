/*
 * A plain holder with no logic: every field is a string filled through the setters, and only
 * deviceId, firmwareRevision and owner can be read back here. Every timestamp is kept as the text
 * it arrived as, and nothing here parses it.
 */
package com.portfolio.platform.model;

/**
 * A device's record, as the server and the local device store keep it; owner is the id of the user
 * whose device it is.
 */
public class DeviceModel {
    /**
     * The key by which LoadDeviceManager matches a kept record with a server one, through
     * String.equals.
     */
    private String deviceId;
    /**
     * macAddress is write-only in this class, like most fields.
     */
    private String macAddress;
    private String firmwareRevision;
    private String productDisplayName;
    private String deviceType;
    private String manufacturer;
    private String hardwareRevision;
    private String softwareRevision;
    private String sku;
    /**
     * lastFirmwareUpdate and the four fields from lastConnection to lastRecoveryModeEnd each carry
     * the name of a DeviceState value.
     */
    private String lastFirmwareUpdate;
    /**
     * hostMaker through hostSystemLanguage are write-only here: callers set them, and this class
     * never reads them.
     */
    private String hostMaker;
    private String hostModel;
    private String hostOS;
    private String hostOSVersion;
    private String hostSystemLocale;
    private String hostSystemLanguage;
    private String lastConnection;
    private String lastDisconnection;
    private String lastRecoveryModeStart;
    private String lastRecoveryModeEnd;
    /**
     * Has no setter, so a record built only through this class's setters returns null from
     * getOwner.
     */
    private String owner;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getFirmwareRevision() {
        return firmwareRevision;
    }

    public void setFirmwareRevision(String firmwareRevision) {
        this.firmwareRevision = firmwareRevision;
    }

    public void setProductDisplayName(String productDisplayName) {
        this.productDisplayName = productDisplayName;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setHardwareRevision(String hardwareRevision) {
        this.hardwareRevision = hardwareRevision;
    }

    /**
     * The only way to set softwareRevision; the field has no getter here.
     */
    public void setSoftwreRevision(String softwareRevision) {
        this.softwareRevision = softwareRevision;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public void setLastFirmwareUpdate(String lastFirmwareUpdate) {
        this.lastFirmwareUpdate = lastFirmwareUpdate;
    }

    public void setHostMaker(String hostMaker) {
        this.hostMaker = hostMaker;
    }

    public void setHostModel(String hostModel) {
        this.hostModel = hostModel;
    }

    public void setHostOS(String hostOS) {
        this.hostOS = hostOS;
    }

    public void setHostOSVersion(String hostOSVersion) {
        this.hostOSVersion = hostOSVersion;
    }

    public void setHostSystemLocale(String hostSystemLocale) {
        this.hostSystemLocale = hostSystemLocale;
    }

    public void setHostSystemLanguage(String hostSystemLanguage) {
        this.hostSystemLanguage = hostSystemLanguage;
    }

    public void setLastConnection(String lastConnection) {
        this.lastConnection = lastConnection;
    }

    public void setLastDisconnection(String lastDisconnection) {
        this.lastDisconnection = lastDisconnection;
    }

    public void setLastRecoveryModeStart(String lastRecoveryModeStart) {
        this.lastRecoveryModeStart = lastRecoveryModeStart;
    }

    public void setLastRecoveryModeEnd(String lastRecoveryModeEnd) {
        this.lastRecoveryModeEnd = lastRecoveryModeEnd;
    }

    public String getOwner() {
        return owner;
    }
}
