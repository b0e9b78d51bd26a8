package com.solrerio;

import com.solrerio.wearables.fsl.shared.BaseModel;

public class ResponseParser extends BaseModel {
    public String value;

    public static ResponseParser fromResponse(ApiResponse response) {
        ResponseParser responseParser = new ResponseParser();
        // The primary list wins whenever its first element is non-null. The fallback list is read
        // only otherwise. A new parser is returned in every case, carrying the value read, if any.
        if (response.getPrimaryValues() != null && response.getPrimaryValues().get(0) != null) {
            responseParser.value = (String) response.getPrimaryValues().get(0);
        } else if (response.getFallbackValues() != null && response.getFallbackValues().get(0) != null) {
            responseParser.value = (String) response.getFallbackValues().get(0);
        }
        return responseParser;
    }
}
