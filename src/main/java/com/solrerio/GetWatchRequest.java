package com.solrerio;

import android.content.Context;

import com.evlaria.frameworks.common.enums.HTTPMethod;

/**
 * Asks the server whose the device with this serial is: 404 when it was never linked, 403 (code
 * 4030) when it is another account's, else its record.
 */
public class GetWatchRequest extends DeviceApiRequest {
    public GetWatchRequest(Context context, String serial) {
        super(context, DEVICES + "/" + serial, HTTPMethod.GET, null);
    }
}
