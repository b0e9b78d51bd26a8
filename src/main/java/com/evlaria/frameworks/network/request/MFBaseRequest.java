package com.evlaria.frameworks.network.request;

import android.content.Context;

import com.evlaria.frameworks.common.enums.HTTPMethod;
import com.evlaria.frameworks.network.responses.MFResponse;

/**
 * A request to the server API: its path, method, JSON body and the response that reads the answer.
 */
public abstract class MFBaseRequest {
    public final Context context;

    public MFBaseRequest(Context context) {
        this.context = context;
    }

    public abstract String initApiMethod();

    public abstract HTTPMethod initHttpMethod();

    public abstract Object initJsonData();

    public abstract MFResponse initResponse();
}
