package com.solrerio;

import android.content.Context;

import com.portfolio.platform.response.logService.FQLogServiceOTASession;

/**
 * Posts the summary of a session to the log service's "ota" sessions.
 */
public class OTASessionRequest extends LogSessionRequest {
    public OTASessionRequest(Context context, FQLogServiceOTASession session) {
        super(context, session, "/log-service/ota-sessions");
    }
}
