/*
 * Converts a Status into an ApiException, using the resolvable subtype when the status carries a
 * resolution so callers can start it.
 */
package com.solrerio;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.api.Status;

public class StatusExceptions {
    public static ApiException toApiException(Status status) {
        if (status.hasResolution()) {
            return new ResolvableApiException(status);
        }
        return new ApiException(status);
    }
}
