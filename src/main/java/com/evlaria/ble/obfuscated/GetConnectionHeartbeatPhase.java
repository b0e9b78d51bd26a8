/*
 * Reads the streaming heartbeat interval from the answer as one unsigned 16-bit value.
 */
package com.evlaria.ble.obfuscated;

import com.evlaria.ble.shine.error.ShineError;

import java.nio.ByteBuffer;

/**
 * Reads the interval, in seconds, of the heartbeat that keeps the streaming link up.
 */
public class GetConnectionHeartbeatPhase extends StreamingConfigurationRequest {
    public static class Response extends BleRequest.Response {
        public int heartbeatInterval;
    }

    @Override
    public byte getValueId() {
        return 3;
    }

    @Override
    public Response parseResponse(ByteBuffer values) {
        Response response = new Response();
        // The mask makes bytes FF FF read as 65535 seconds rather than -1, and bytes 3C 00 read as
        // 60 because the order is little-endian. An answer with fewer than two bytes here makes
        // onResponseReceived return 1.
        response.heartbeatInterval = values.getShort() & 0xFFFF;
        return response;
    }

    @Override
    public Response getResponse() {
        return (Response) mResponse;
    }

    @Override
    public ShineError.Event getEventID() {
        return ShineError.Event.GET_CONNECTION_HEARTBEAT;
    }

    @Override
    public String getRequestName() {
        return "getConnectionHeartbeat";
    }
}
