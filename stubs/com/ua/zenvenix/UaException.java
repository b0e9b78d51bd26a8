package com.ua.zenvenix;

/**
 * Stand-in for the fitness web SDK's error, which no registry serves: a failed call, with the HTTP
 * code that the API answered (0 when the call or its answer failed otherwise).
 */
public class UaException extends Exception {
    private final int code;

    public UaException(Throwable cause) {
        super(cause);
        this.code = 0;
    }

    public UaException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
