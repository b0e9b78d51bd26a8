/*
 * Builds the GET request for the latest app version in the store: path /v1/app-version/latest, no
 * body, the bearer configuration from MFProfileConfigurationUtils, and an
 * MFGetLastestAppVersionResponse that parses the answer.
 */
package com.evlaria.frameworks.profile.request;

import android.content.Context;

import com.evlaria.frameworks.common.enums.HTTPMethod;
import com.evlaria.frameworks.network.configuration.MFConfiguration;
import com.evlaria.frameworks.network.request.MFBaseRequest;
import com.evlaria.frameworks.network.responses.MFResponse;
import com.evlaria.frameworks.profile.response.MFGetLastestAppVersionResponse;
import com.evlaria.frameworks.profile.utils.MFProfileConfigurationUtils;

/**
 * Asks the server for the latest version of the app in the store.
 */
public class MFGetLastestAppVersionRequest extends MFBaseRequest {
    public MFGetLastestAppVersionRequest(Context context) {
        super(context);
    }

    @Override
    public String initApiMethod() {
        return "/v1/app-version/latest";
    }

    @Override
    public MFConfiguration initConfiguration() {
        // The token is added only when a user with one is signed in, so the call still goes out
        // without a user, just with no Authorization header.
        return MFProfileConfigurationUtils.getBearerFossilConfiguration(context);
    }

    @Override
    public HTTPMethod initHttpMethod() {
        return HTTPMethod.GET;
    }

    @Override
    public Object initJsonData() {
        // null, because a GET carries no JSON body.
        return null;
    }

    @Override
    public MFResponse initResponse() {
        return new MFGetLastestAppVersionResponse();
    }
}
