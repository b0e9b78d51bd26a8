package com.evlaria.frameworks.network.responses;

/**
 * A server's answer: its HTTP code, and what a subclass reads from its body.
 */
public class MFResponse {
    public int httpReturnCode;
    /** The server's own code of a refused call ("code" in its answer), 0 when it gave none. */
    public int internalErrorCode;

    public int getHttpReturnCode() {
        return httpReturnCode;
    }

    public int getInternalErrorCode() {
        return internalErrorCode;
    }

    /** Reads the body of a successful answer; throws if it is not what the request expects. */
    public void parse(String body) throws Exception {
    }
}
