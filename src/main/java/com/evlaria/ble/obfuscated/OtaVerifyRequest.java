package com.evlaria.ble.obfuscated;

import com.evlaria.ble.shine.error.ShineError;

import java.nio.ByteBuffer;

/**
 * Asks the device to check the firmware that it took; status 5 means that data is missing.
 */
public class OtaVerifyRequest extends FileRequest {
    public static class OtaVerifyResponse extends BleRequest.Response {
    }

    public void initialize() {
        setFrame(OTA_VERIFY, FIRMWARE);
    }

    @Override
    public OtaVerifyResponse parseResponse(ByteBuffer values) {
        return new OtaVerifyResponse();
    }

    @Override
    public OtaVerifyResponse getResponse() {
        return (OtaVerifyResponse) mResponse;
    }

    @Override
    public ShineError.Event getEventID() {
        return ShineError.Event.OTA_VERIFY;
    }

    @Override
    public String getRequestName() {
        return "otaVerify";
    }
}
