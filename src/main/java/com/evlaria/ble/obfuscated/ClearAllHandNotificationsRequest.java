/*
 * Builds a fixed four-byte write request: an opcode followed by three constant parameters. The
 * request marks itself complete as soon as the write is reported sent. buildRequestData fills the
 * inherited mRequestData and must run before that field is read.
 */
package com.evlaria.ble.obfuscated;

import com.evlaria.ble.shine.error.ShineError;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ClearAllHandNotificationsRequest extends BleRequest {

    public void buildRequestData() {
        // opcode occupies 1 byte
        // param1 occupies 1 byte
        // param2 occupies 1 byte
        // param3 occupies 1 byte
        ByteBuffer byteBuffer = ByteBuffer.allocate(4);
        // Byte order has no effect here, because only single bytes are written.
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);

        // Absolute puts leave the buffer position at zero, and array() returns all four bytes
        // either way.
        byteBuffer.put(0, getOpcode());
        byteBuffer.put(1, getParam1());
        byteBuffer.put(2, getParam2());
        byteBuffer.put(3, getParam3());

        mRequestData = byteBuffer.array();
    }

    @Override
    public ShineError.Event getEventID() {
        return ShineError.Event.CLEAR_ALL_HAND_NOTIFICATIONS;
    }

    @Override
    public void onRequestSent(int status) {
        // The status is ignored, so a failed send also ends the request, and no reply is awaited.
        mIsCompleted = true;
    }


    private byte getOpcode() {
        return (byte) 0x02;
    }

    public byte getParam1() {
        return (byte) 0x07;
    }

    public byte getParam2() {
        return (byte) 0x0f;
    }

    public byte getParam3() {
        return (byte) 0x08;
    }

    @Override
    public String getCharacteristicUUID() {
        return "3dda0002-957f-7d4a-34a6-74696673696d";
    }

    @Override
    public String getRequestName() {
        return "clearAllHandNotifications";
    }

}
