/*
 * Frames the abort for a file handle and treats the request as done once it is written.
 */
package com.evlaria.ble.obfuscated;

import com.evlaria.ble.shine.error.ShineError;

/**
 * Stops the transfer of a file; no answer is awaited.
 */
public class OtaAbortRequest extends FileRequest {
    public void initialize(short handle) {
        setFrame(ABORT, handle);
    }

    @Override
    public void onRequestSent(int result) {
        // isWaitingForResponse turns false whatever the write status was, so no answer is awaited.
        mIsCompleted = true;
    }

    @Override
    public ShineError.Event getEventID() {
        return ShineError.Event.OTA_ABORT;
    }

    @Override
    public String getRequestName() {
        return "otaAbort";
    }
}
