/*
 * Builds a fixed four-byte request from one private and three public byte getters, and marks
 * itself complete once it has been sent, whatever the send result.
 */
package com.evlaria.ble.obfuscated;

import com.evlaria.ble.shine.error.ShineError;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ClearAllAlarmsRequest extends BleRequest {
    public ClearAllAlarmsRequest() {
    }

    private byte getHeaderByte() {
        return 2;
    }

    public byte getSubCommand() {
        return 7;
    }

    public byte getCountByte() {
        return 14;
    }

    public byte getTypeByte() {
        return 1;
    }

    public void buildRequestData() {
        // Bytes 1 to 3 come from public getters that a subclass could override, but the header
        // comes from a private method. A subclass can change the sub-command, count and type
        // bytes, while byte 0 is always 2.
        ByteBuffer buff = ByteBuffer.allocate(4);
        buff.order(ByteOrder.LITTLE_ENDIAN);
        buff.put(0, this.getHeaderByte());
        buff.put(1, this.getSubCommand());
        buff.put(2, this.getCountByte());
        buff.put(3, this.getTypeByte());
        this.mRequestData = buff.array();
    }

    @Override
    public ShineError.Event getEventID() {
        return ShineError.Event.CLEAR_ALL_ALARMS;
    }

    @Override
    public void onRequestSent(int result) {
        // Completion does not depend on the result value passed in.
        this.mIsCompleted = true;
    }

    @Override
    public String getCharacteristicUUID() {
        return "3dda0002-957f-7d4a-34a6-74696673696d";
    }

    @Override
    public String getRequestName() {
        return "clearAllAlarms";
    }
}
