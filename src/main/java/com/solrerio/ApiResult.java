/*
 * Contract for any result that reports a Google Play services Status.
 */
package com.solrerio;

import com.google.android.gms.common.api.Status;

public interface ApiResult {
    Status getStatus();
}
