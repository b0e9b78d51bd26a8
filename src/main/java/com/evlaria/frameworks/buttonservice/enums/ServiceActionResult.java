package com.evlaria.frameworks.buttonservice.enums;

/**
 * The outcome of a device call, sent as its ordinal with the service's response broadcast.
 */
public enum ServiceActionResult {
    SUCCEEDED,
    FAILED,
    UNALLOWED_ACTION
}
