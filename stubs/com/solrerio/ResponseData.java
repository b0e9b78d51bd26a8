package com.solrerio;

/**
 * Stand-in for the SDK's response to a data request.
 */
public interface ResponseData {
}
