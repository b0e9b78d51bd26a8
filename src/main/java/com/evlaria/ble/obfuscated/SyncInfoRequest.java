/*
 * Builds the frame that asks the device for its activity-file count and its resume offset, and
 * decodes the answer as an unsigned 16-bit count followed by an unsigned 32-bit offset.
 */
package com.evlaria.ble.obfuscated;

import com.evlaria.ble.shine.error.ShineError;

import java.nio.ByteBuffer;

/**
 * Asks how many activity files the device holds and where reading resumes in the first one.
 */
public class SyncInfoRequest extends FileRequest {
    public static class Response extends BleRequest.Response {
        public int count;
        public long offset;
    }

    public SyncInfoRequest() {
        setFrame(SYNC_INFO, ACTIVITY_FILES);
    }

    @Override
    public Response parseResponse(ByteBuffer values) {
        Response response = new Response();
        // Masking keeps both values unsigned: a short of 0xFFFF reads as 65535, not -1, and an int
        // of 0xFFFFFFFF reads as 4294967295 in the long.
        response.count = values.getShort() & 0xFFFF;
        response.offset = values.getInt() & 0xFFFFFFFFL;
        return response;
    }

    @Override
    public Response getResponse() {
        return (Response) mResponse;
    }

    @Override
    public ShineError.Event getEventID() {
        return ShineError.Event.GET_SYNC_INFO;
    }

    @Override
    public String getRequestName() {
        return "getSyncInfo";
    }
}
