/*
 * Builds a fixed three-byte BLE request and treats it as finished as soon as it has been sent,
 * without waiting for any reply from the device.
 */
package com.evlaria.ble.obfuscated;

import com.evlaria.ble.shine.error.ShineError;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ActivateRequest extends BleRequest {
    public void buildRequestData() {
        byte subCmd = getSubCommand();
        // Bytes are header 2, the signed sub-command from getSubCommand, then 11. The puts use
        // absolute indexes, so the buffer position never moves.
        ByteBuffer buff = ByteBuffer.allocate(3);
        buff.order(ByteOrder.LITTLE_ENDIAN);
        buff.put(0, (byte)2);
        buff.put(1, subCmd);
        buff.put(2, (byte)11);
        mRequestData = buff.array();
    }

    @Override
    public ShineError.Event getEventID() {
        return ShineError.Event.ACTIVATE;
    }

    @Override
    public void onRequestSent(int result) {
        // The send result code is not inspected, so any outcome ends the request.
        mIsCompleted = true;
    }

    public byte getSubCommand() {
        return -15;
    }

    @Override
    public String getCharacteristicUUID() {
        return "3dda0002-957f-7d4a-34a6-74696673696d";
    }

    @Override
    public String getRequestName() {
        return "activate";
    }
}
