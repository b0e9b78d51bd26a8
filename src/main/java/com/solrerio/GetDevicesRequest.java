/*
 * Sends a GET to the devices path with no body, and parses the answer into a list of DeviceModel.
 */
package com.solrerio;

import android.content.Context;

import com.evlaria.frameworks.common.enums.HTTPMethod;
import com.evlaria.frameworks.network.responses.MFResponse;
import com.google.gson.Gson;
import com.portfolio.platform.model.DeviceModel;

import java.util.Arrays;
import java.util.List;

/**
 * Lists the signed-in user's devices on the server.
 */
public class GetDevicesRequest extends DeviceApiRequest {
    public static class Response extends MFResponse {
        public List<DeviceModel> devices;

        @Override
        public void parse(String body) {
            // Gson reads the body as a JSON array. Arrays.asList gives a fixed-size list backed by
            // that array, so adding to it throws.
            devices = Arrays.asList(new Gson().fromJson(body, DeviceModel[].class));
        }
    }

    public GetDevicesRequest(Context context) {
        super(context, DEVICES, HTTPMethod.GET, null);
    }

    /**
     * Ties this request to its own Response type, so parse is what fills devices.
     */
    @Override
    public MFResponse initResponse() {
        return new Response();
    }
}
