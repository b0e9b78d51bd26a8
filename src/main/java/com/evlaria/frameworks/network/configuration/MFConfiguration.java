package com.evlaria.frameworks.network.configuration;

import java.util.Map;

/**
 * Where a request goes and the headers that it carries.
 */
public class MFConfiguration {
    public final String baseUrl;
    public final Map<String, String> headers;

    public MFConfiguration(String baseUrl, Map<String, String> headers) {
        this.baseUrl = baseUrl;
        this.headers = headers;
    }
}
