/*
 * Builds any of the account calls from the caller's path, HTTP method and JSON body. Every answer
 * is parsed as a user by MFUserResponse, and the server is reached with the bearer configuration.
 */
package com.evlaria.frameworks.profile.request;

import android.content.Context;

import com.evlaria.frameworks.common.enums.HTTPMethod;
import com.evlaria.frameworks.network.configuration.MFConfiguration;
import com.evlaria.frameworks.network.request.MFBaseRequest;
import com.evlaria.frameworks.network.responses.MFResponse;
import com.evlaria.frameworks.profile.response.MFUserResponse;
import com.evlaria.frameworks.profile.utils.MFProfileConfigurationUtils;

import org.json.JSONObject;

/**
 * One of the account calls (sign up, log in, update the user); the server answers with the user.
 */
public class MFUserRequest extends MFBaseRequest {
    /**
     * These are the paths for apiMethod. The caller picks the matching HTTP method, since no path
     * here is tied to one.
     */
    public static final String SIGN_UP = "/v1/signup";
    public static final String LOGIN = "/v1/login";
    public static final String LOGIN_SOCIAL = "/v1/login/social";
    public static final String CURRENT_USER = "/v1/users/me";
    public static final String PASSWORD = "/v1/users/me/password";
    public static final String LOGOUT = "/v1/logout";
    public static final String TOKEN_REFRESH = "/v1/token/refresh";

    /**
     * These fields are public and mutable, so the overrides return whatever the fields hold when
     * they are called.
     */
    public String apiMethod;
    public HTTPMethod httpMethod;
    public JSONObject json;

    public MFUserRequest(Context context, String apiMethod, HTTPMethod httpMethod, JSONObject json) {
        super(context);
        this.apiMethod = apiMethod;
        this.httpMethod = httpMethod;
        this.json = json;
    }

    @Override
    public String initApiMethod() {
        return apiMethod;
    }

    @Override
    public MFConfiguration initConfiguration() {
        // The token is read at call time, so a sign-up or log-in made before any user exists
        // carries no Authorization header.
        return MFProfileConfigurationUtils.getBearerFossilConfiguration(context);
    }

    @Override
    public HTTPMethod initHttpMethod() {
        return httpMethod;
    }

    @Override
    public Object initJsonData() {
        return json;
    }

    @Override
    public MFResponse initResponse() {
        return new MFUserResponse();
    }
}
