package com.evlaria.frameworks.network.request;

import android.content.Context;

import com.evlaria.frameworks.common.enums.HTTPMethod;
import com.evlaria.frameworks.network.configuration.MFConfiguration;
import com.evlaria.frameworks.network.responses.MFResponse;

/**
 * One call to the server: its path, method, configuration, JSON body and the response that reads
 * the answer.
 */
public abstract class MFBaseRequest {
    public Context context;

    public MFBaseRequest(Context context) {
        this.context = context;
    }

    public abstract String initApiMethod();

    public abstract MFConfiguration initConfiguration();

    public abstract HTTPMethod initHttpMethod();

    public abstract Object initJsonData();

    public abstract MFResponse initResponse();
}
