/*
 * Frames the firmware status query and reads from its answer the offset up to which the device
 * holds data.
 */
package com.evlaria.ble.obfuscated;

import com.evlaria.ble.shine.error.ShineError;

import java.nio.ByteBuffer;

/**
 * Asks how much of the firmware the device already holds.
 */
public class OtaStatusRequest extends FileRequest {
    public static class OtaStatusResponse extends BleRequest.Response {
        public long resumeOffset;
    }

    public void initialize() {
        setFrame(OTA_STATUS, FIRMWARE);
    }

    @Override
    public OtaStatusResponse parseResponse(ByteBuffer values) {
        OtaStatusResponse response = new OtaStatusResponse();
        // Read as unsigned 32 bits, so bytes FF FF FF FF give 4294967295 rather than -1. Fewer
        // than four bytes underflows, and the request ends as unreadable.
        response.resumeOffset = values.getInt() & 0xFFFFFFFFL;
        return response;
    }

    @Override
    public OtaStatusResponse getResponse() {
        return (OtaStatusResponse) mResponse;
    }

    @Override
    public ShineError.Event getEventID() {
        return ShineError.Event.OTA_STATUS;
    }

    @Override
    public String getRequestName() {
        return "otaStatus";
    }
}
