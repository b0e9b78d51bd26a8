package com.solrerio;

import android.content.Context;

import com.evlaria.frameworks.common.enums.HTTPMethod;
import com.portfolio.platform.model.DeviceModel;

/**
 * Takes a device that another account has for the signed-in user.
 */
public class StealDeviceRequest extends DeviceApiRequest {
    public StealDeviceRequest(Context context, DeviceModel deviceModel) {
        super(context, DEVICES + "/" + deviceModel.getDeviceId() + "/steal", HTTPMethod.POST, deviceModel);
    }
}
