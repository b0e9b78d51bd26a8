/*
 * Base for requests to the devices endpoint. A subclass supplies the path and HTTP verb through
 * the constructor, and the overridden init hooks hand them back. An optional DeviceModel becomes
 * the JSON body, the bearer configuration is used for the call, and every answer is read as an
 * MFGetWatchResponse.
 */
package com.solrerio;

import android.content.Context;

import com.evlaria.frameworks.common.enums.HTTPMethod;
import com.evlaria.frameworks.network.configuration.MFConfiguration;
import com.evlaria.frameworks.network.request.MFBaseRequest;
import com.evlaria.frameworks.network.responses.MFResponse;
import com.evlaria.frameworks.profile.utils.MFProfileConfigurationUtils;
import com.google.gson.Gson;
import com.portfolio.platform.model.DeviceModel;
import com.portfolio.platform.response.device.MFGetWatchResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A call to the server's devices of the signed-in user (/v1/devices); the answer is a device's record.
 */
public abstract class DeviceApiRequest extends MFBaseRequest {
    public static final String DEVICES = "/v1/devices";
    private final String apiMethod;
    private final HTTPMethod httpMethod;
    private final DeviceModel deviceModel;

    public DeviceApiRequest(Context context, String apiMethod, HTTPMethod httpMethod, DeviceModel deviceModel) {
        super(context);
        this.apiMethod = apiMethod;
        this.httpMethod = httpMethod;
        this.deviceModel = deviceModel;
    }

    @Override
    public String initApiMethod() {
        return apiMethod;
    }

    @Override
    public MFConfiguration initConfiguration() {
        return MFProfileConfigurationUtils.getBearerFossilConfiguration(context);
    }

    @Override
    public HTTPMethod initHttpMethod() {
        return httpMethod;
    }

    @Override
    public Object initJsonData() {
        try {
            // Gson writes the model as text, which is reparsed into a JSONObject; with no model
            // this returns null.
            return deviceModel == null ? null : new JSONObject(new Gson().toJson(deviceModel));
        } catch (JSONException e) {
            // A parse failure surfaces as an unchecked error instead of a null body going out.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public MFResponse initResponse() {
        return new MFGetWatchResponse();
    }
}
