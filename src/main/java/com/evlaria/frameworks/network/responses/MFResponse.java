package com.evlaria.frameworks.network.responses;

import org.json.JSONObject;

/**
 * The server's answer to a request: its HTTP code, and its JSON body for requests that read one.
 */
public class MFResponse {
    private int httpReturnCode;

    public int getHttpReturnCode() {
        return httpReturnCode;
    }

    public void setHttpReturnCode(int httpReturnCode) {
        this.httpReturnCode = httpReturnCode;
    }

    public void parse(JSONObject json) {
    }

    @Override
    public String toString() {
        return "MFResponse{httpReturnCode=" + httpReturnCode + "}";
    }
}
