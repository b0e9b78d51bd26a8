package com.solrerio;

import com.google.android.gms.common.api.Status;

/**
 * Stand-in for the Places SDK's status codes: the status of a result's status code.
 */
public final class StatusHelper {
    public static Status toStatus(int statusCode) {
        return new Status(statusCode);
    }
}
