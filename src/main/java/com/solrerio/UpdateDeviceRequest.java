package com.solrerio;

import android.content.Context;

import com.evlaria.frameworks.common.enums.HTTPMethod;
import com.portfolio.platform.model.DeviceModel;

/**
 * Updates the record of one of the signed-in user's devices on the server.
 */
public class UpdateDeviceRequest extends DeviceApiRequest {
    public UpdateDeviceRequest(Context context, DeviceModel deviceModel) {
        super(context, DEVICES + "/" + deviceModel.getDeviceId(), HTTPMethod.PUT, deviceModel);
    }
}
