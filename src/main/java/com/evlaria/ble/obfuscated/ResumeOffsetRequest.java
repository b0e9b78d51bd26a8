/*
 * Frames a resume query that carries a firmware offset, and reads back the unsigned 32-bit offset
 * from which the device will take data.
 */
package com.evlaria.ble.obfuscated;

import com.evlaria.ble.shine.error.ShineError;

import java.nio.ByteBuffer;

/**
 * Asks from which offset, at or after the given one, the device takes firmware data.
 */
public class ResumeOffsetRequest extends FileRequest {
    public static class ResumeOffsetResponse extends BleRequest.Response {
        public long resumeOffset;
    }

    public void setOffset(long offset) {
        // Seven bytes: the opcode, the firmware handle and the offset, cut to its low 32 bits.
        setFrame(RESUME_OFFSET, FIRMWARE, offset);
    }

    @Override
    public ResumeOffsetResponse parseResponse(ByteBuffer values) {
        ResumeOffsetResponse response = new ResumeOffsetResponse();
        // Masked so that offsets at or above 2^31 stay positive in the long.
        response.resumeOffset = values.getInt() & 0xFFFFFFFFL;
        return response;
    }

    @Override
    public ResumeOffsetResponse getResponse() {
        return (ResumeOffsetResponse) mResponse;
    }

    @Override
    public ShineError.Event getEventID() {
        return ShineError.Event.OTA_RESUME_OFFSET;
    }

    @Override
    public String getRequestName() {
        return "otaResumeOffset";
    }
}
