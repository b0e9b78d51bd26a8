package com.evlaria.frameworks.common.enums;

/**
 * The HTTP methods of the server API.
 */
public enum HTTPMethod {
    POST
}
