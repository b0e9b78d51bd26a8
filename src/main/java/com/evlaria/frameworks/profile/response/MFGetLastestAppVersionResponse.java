package com.evlaria.frameworks.profile.response;

import com.evlaria.frameworks.network.responses.MFResponse;

import org.json.JSONObject;

/**
 * The latest version of the app in the store, as the server names it.
 */
public class MFGetLastestAppVersionResponse extends MFResponse {
    public String appVersion;

    @Override
    public void parse(String body) throws Exception {
        appVersion = new JSONObject(body).optString("appVersion", null);
    }

    public String getAppVersion() {
        return appVersion;
    }
}
