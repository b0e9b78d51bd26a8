/*
 * An MFBaseRequest that POSTs a FQBaseLogService session to the given path, using the bearer
 * configuration from MFProfileConfigurationUtils. The body is the session turned into JSON by
 * Gson.
 */
package com.solrerio;

import android.content.Context;

import com.evlaria.frameworks.common.enums.HTTPMethod;
import com.evlaria.frameworks.network.configuration.MFConfiguration;
import com.evlaria.frameworks.network.request.MFBaseRequest;
import com.evlaria.frameworks.network.responses.MFResponse;
import com.evlaria.frameworks.profile.utils.MFProfileConfigurationUtils;
import com.google.gson.Gson;
import com.portfolio.platform.response.logService.FQBaseLogService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts the summary of a device session to the log service.
 */
public class LogSessionRequest extends MFBaseRequest {
    private final FQBaseLogService session;
    /**
     * Returned unchanged as the API method, so the caller chooses the log-service endpoint.
     */
    private final String path;

    public LogSessionRequest(Context context, FQBaseLogService session, String path) {
        super(context);
        this.session = session;
        this.path = path;
    }

    @Override
    public String initApiMethod() {
        return path;
    }

    @Override
    public MFConfiguration initConfiguration() {
        return MFProfileConfigurationUtils.getBearerFossilConfiguration(context);
    }

    @Override
    public HTTPMethod initHttpMethod() {
        return HTTPMethod.POST;
    }

    @Override
    public Object initJsonData() {
        try {
            // Gson writes the session's fields to a JSON string, which is then parsed back into a
            // JSONObject for the request body.
            return new JSONObject(new Gson().toJson(session));
        } catch (JSONException e) {
            // If the string does not parse, this returns null in place of a body.
            return null;
        }
    }

    @Override
    public MFResponse initResponse() {
        return new MFResponse();
    }
}
