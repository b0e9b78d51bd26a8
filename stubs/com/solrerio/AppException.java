package com.solrerio;

/**
 * Stand-in for the SDK's checked exception base.
 */
public class AppException extends Exception {
    public AppException(String message) {
        super(message);
    }
}
