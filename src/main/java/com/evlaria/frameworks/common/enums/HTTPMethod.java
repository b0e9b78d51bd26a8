/*
 * Request verbs: MFNetwork sends each constant's name() as the HTTP method.
 */
package com.evlaria.frameworks.common.enums;

public enum HTTPMethod {
    GET, POST, PUT, DELETE
}
