/*
 * Frames the firmware speed query and reads the speed as one unsigned 16-bit value.
 */
package com.evlaria.ble.obfuscated;

import com.evlaria.ble.shine.error.ShineError;

import java.nio.ByteBuffer;

/**
 * Asks how fast the device takes firmware data, in bytes per millisecond.
 */
public class QueryOtaInfo extends FileRequest {
    public static class QueryOtaInfoResponse extends BleRequest.Response {
        public int chunkSpeed;
    }

    public void initialize() {
        setFrame(QUERY_OTA_INFO, FIRMWARE);
    }

    @Override
    public QueryOtaInfoResponse parseResponse(ByteBuffer values) {
        QueryOtaInfoResponse response = new QueryOtaInfoResponse();
        // The value is unsigned, so it is never negative. OtaUtils.chunkProgress turns it into the
        // pause between 20-byte packets: a speed of 4 gives 5 ms, and a speed of 0 gives no pause.
        response.chunkSpeed = values.getShort() & 0xFFFF;
        return response;
    }

    @Override
    public QueryOtaInfoResponse getResponse() {
        return (QueryOtaInfoResponse) mResponse;
    }

    @Override
    public ShineError.Event getEventID() {
        return ShineError.Event.QUERY_OTA_INFO;
    }

    @Override
    public String getRequestName() {
        return "queryOtaInfo";
    }
}
