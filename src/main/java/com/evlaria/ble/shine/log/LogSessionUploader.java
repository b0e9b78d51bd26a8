package com.evlaria.ble.shine.log;

import java.io.File;

/**
 * Decides when the saved log sessions go to the log server. LogManager triggers it at the end of
 * each session and reports the result of each upload.
 */
public abstract class LogSessionUploader {
    public enum ResultCode {
        SUCCEEDED,
        NETWORK_ERROR,
        INVALID_SESSION_ERROR,
        UNEXPECTED_ERROR
    }

    public LogManager getSessionManager() {
        return LogManager.getInstance();
    }

    public abstract void onTriggered(String sessionId);

    public abstract void onUploadResult(File file, ResultCode resultCode);

    public abstract boolean shouldSaveSessions();
}
