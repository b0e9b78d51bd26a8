/*
 * Holds the device record that parse builds from the response body with Gson; getDeviceInformation
 * reads it back.
 */
package com.portfolio.platform.response.device;

import com.evlaria.frameworks.network.responses.MFResponse;
import com.google.gson.Gson;
import com.portfolio.platform.model.DeviceModel;

/**
 * The server's record of a device.
 */
public class MFGetWatchResponse extends MFResponse {
    private DeviceModel deviceInformation;

    @Override
    public void parse(String body) {
        // Each call to parse replaces the previous record, with JSON keys mapped onto
        // DeviceModel's field names.
        deviceInformation = new Gson().fromJson(body, DeviceModel.class);
    }

    public DeviceModel getDeviceInformation() {
        return deviceInformation;
    }
}
