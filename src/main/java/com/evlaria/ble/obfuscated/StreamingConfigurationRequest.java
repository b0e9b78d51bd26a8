package com.evlaria.ble.obfuscated;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Reads a value of the streaming configuration: 01 0A and the value's id, on the control
 * characteristic.
 */
public abstract class StreamingConfigurationRequest extends BleRequest {
    public abstract byte getValueId();

    @Override
    public void buildRequestData() {
        mRequestData = ByteBuffer.allocate(3).order(ByteOrder.LITTLE_ENDIAN).put((byte) 1).put((byte) 10).put(getValueId()).array();
    }

    @Override
    public String getCharacteristicUUID() {
        return "3dda0002-957f-7d4a-34a6-74696673696d";
    }
}
