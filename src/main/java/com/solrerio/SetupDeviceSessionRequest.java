package com.solrerio;

import android.content.Context;

import com.portfolio.platform.response.logService.FQLogServiceSetupDeviceSession;

/**
 * Posts the summary of a session to the log service's "setup-device" sessions.
 */
public class SetupDeviceSessionRequest extends LogSessionRequest {
    public SetupDeviceSessionRequest(Context context, FQLogServiceSetupDeviceSession session) {
        super(context, session, "/log-service/setup-device-sessions");
    }
}
