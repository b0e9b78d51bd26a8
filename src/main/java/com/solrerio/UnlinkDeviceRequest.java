package com.solrerio;

import android.content.Context;

import com.evlaria.frameworks.common.enums.HTTPMethod;

/**
 * Unlinks one of the signed-in user's devices on the server.
 */
public class UnlinkDeviceRequest extends DeviceApiRequest {
    public UnlinkDeviceRequest(Context context, String serial) {
        super(context, DEVICES + "/" + serial, HTTPMethod.DELETE, null);
    }
}
