/*
 * Receives a failed network call's description, status code, error, raw response body and headers.
 */
package com.solrerio;

import java.util.List;
import java.util.Map;

public interface NetworkResponseListener {
    void onFailure(String description, int statusCode, Throwable error, byte[] responseBody, Map<String, List<String>> headers);
}
