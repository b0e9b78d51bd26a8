package com.solrerio;

/**
 * Stand-in for the SDK's key of a data request.
 */
public interface RequestKey {
}
