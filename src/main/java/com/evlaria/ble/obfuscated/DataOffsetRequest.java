/*
 * Frames the request that asks for the next activity file and reads the 16-bit handle that the
 * device answers with.
 */
package com.evlaria.ble.obfuscated;

import com.evlaria.ble.shine.error.ShineError;

import java.nio.ByteBuffer;

/**
 * Asks which activity file to read next: its handle, the file index plus 256.
 */
public class DataOffsetRequest extends FileRequest {
    public static class Response extends BleRequest.Response {
        public int rawIndex;
    }

    public DataOffsetRequest() {
        setFrame(DATA_OFFSET, ACTIVITY_FILES);
    }

    @Override
    public Response parseResponse(ByteBuffer values) {
        Response response = new Response();
        // The two bytes after result and status are read unsigned and little-endian, so bytes 02
        // 01 give 258, the handle of file 2; an answer shorter than seven bytes underflows and
        // onResponseReceived returns 1.
        response.rawIndex = values.getShort() & 0xFFFF;
        return response;
    }

    @Override
    public Response getResponse() {
        return (Response) mResponse;
    }

    @Override
    public ShineError.Event getEventID() {
        return ShineError.Event.GET_DATA_OFFSET;
    }

    @Override
    public String getRequestName() {
        return "getDataOffset";
    }
}
