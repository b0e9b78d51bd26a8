package com.evlaria.ble.obfuscated;

import com.evlaria.ble.shine.error.ShineError;

/**
 * Tells the device that the payload of a file was taken.
 */
public class PayloadRequest extends FileRequest {
    public PayloadRequest(short handle) {
        setFrame(PAYLOAD_ACK, handle);
    }

    @Override
    public ShineError.Event getEventID() {
        return ShineError.Event.ACK_PAYLOAD;
    }

    @Override
    public String getRequestName() {
        return "ackPayload";
    }
}
