package com.evlaria.frameworks.network.responses;

/**
 * A server's answer: its HTTP code, and what a subclass reads from its body.
 */
public class MFResponse {
    public int httpReturnCode;

    public int getHttpReturnCode() {
        return httpReturnCode;
    }

    /** Reads the body of a successful answer; throws if it is not what the request expects. */
    public void parse(String body) throws Exception {
    }
}
