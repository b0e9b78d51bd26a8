/*
 * Reads the count of mapped event packets from the answer as a single unsigned byte.
 */
package com.evlaria.ble.obfuscated;

import com.evlaria.ble.shine.error.ShineError;

import java.nio.ByteBuffer;

/**
 * Reads how many packets of mapped events the device streams.
 */
public class GetMappedEventPacketsPhase extends StreamingConfigurationRequest {
    public static class Response extends BleRequest.Response {
        public int numberOfMappedEventPackets;
    }

    @Override
    public byte getValueId() {
        return 2;
    }

    @Override
    public Response parseResponse(ByteBuffer values) {
        Response response = new Response();
        // The mask keeps the count in the range 0 to 255, so a byte FF reads as 255 rather than
        // -1. An answer with no byte after result and status underflows, and onResponseReceived
        // returns 1.
        response.numberOfMappedEventPackets = values.get() & 0xFF;
        return response;
    }

    @Override
    public Response getResponse() {
        return (Response) mResponse;
    }

    @Override
    public ShineError.Event getEventID() {
        return ShineError.Event.GET_MAPPED_EVENT_PACKETS;
    }

    @Override
    public String getRequestName() {
        return "getMappedEventPackets";
    }
}
