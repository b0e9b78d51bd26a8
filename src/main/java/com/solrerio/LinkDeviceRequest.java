package com.solrerio;

import android.content.Context;

import com.evlaria.frameworks.common.enums.HTTPMethod;
import com.portfolio.platform.model.DeviceModel;

/**
 * Links a device to the signed-in user on the server.
 */
public class LinkDeviceRequest extends DeviceApiRequest {
    public LinkDeviceRequest(Context context, DeviceModel deviceModel) {
        super(context, DEVICES, HTTPMethod.POST, deviceModel);
    }
}
