/*
 * Asks for value id 1 and keeps BleRequest's parseResponse, so its answer carries only the result
 * and status bytes.
 */
package com.evlaria.ble.obfuscated;

import com.evlaria.ble.shine.error.ShineError;

/**
 * Reads whether the device streams button events.
 */
public class GetStreamingPhase extends StreamingConfigurationRequest {
    @Override
    public byte getValueId() {
        return 1;
    }

    @Override
    public ShineError.Event getEventID() {
        return ShineError.Event.GET_STREAMING;
    }

    @Override
    public String getRequestName() {
        return "getStreaming";
    }
}
