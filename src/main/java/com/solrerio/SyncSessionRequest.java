package com.solrerio;

import android.content.Context;

import com.portfolio.platform.response.logService.FQLogServiceSyncSession;

/**
 * Posts the summary of a session to the log service's "sync" sessions.
 */
public class SyncSessionRequest extends LogSessionRequest {
    public SyncSessionRequest(Context context, FQLogServiceSyncSession session) {
        super(context, session, "/log-service/sync-sessions");
    }
}
