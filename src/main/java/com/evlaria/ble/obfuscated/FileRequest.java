/*
 * Builds the little-endian frames of the file control characteristic for the file and firmware
 * requests. Subclasses call setFrame with their opcode, a handle and any 32-bit values, and
 * answers are matched on the opcode and handle bytes.
 */
package com.evlaria.ble.obfuscated;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * A request on the file control characteristic: an opcode, the 16-bit handle of a file, then the
 * request's 32-bit values. File data travels on the data characteristic.
 */
public abstract class FileRequest extends BleRequest {
    public static final String CONTROL_UUID = "3dda0003-957f-7d4a-34a6-74696673696d";
    public static final String DATA_UUID = "3dda0004-957f-7d4a-34a6-74696673696d";
    public static final short ACTIVITY_FILES = 256;
    public static final short FIRMWARE = 23131;

    public static final byte SYNC_INFO = 1;
    public static final byte DATA_CHUNK = 2;
    public static final byte DATA_OFFSET = 3;
    public static final byte PAYLOAD_ACK = 4;
    public static final byte ERASE = 5;
    public static final byte ABORT = 6;
    public static final byte QUERY_OTA_INFO = 7;
    public static final byte OTA_START = 8;
    public static final byte OTA_STATUS = 9;
    public static final byte DATA_TRANSFER = 10;
    public static final byte RESUME_OFFSET = 11;
    public static final byte OTA_VERIFY = 12;
    public static final byte OTA_END = 13;

    public void setFrame(byte opcode, short handle, long... values) {
        // Three bytes for the opcode and handle, then four per value; a data chunk sends three
        // values, so its frame is 15 bytes.
        ByteBuffer frame = ByteBuffer.allocate(3 + 4 * values.length).order(ByteOrder.LITTLE_ENDIAN);
        frame.put(opcode).putShort(handle);
        for (long value : values) {
            // Only the low 32 bits of each value are kept, so offsets and lengths must fit in four
            // bytes.
            frame.putInt((int) value);
        }
        mRequestData = frame.array();
    }

    @Override
    public String getCharacteristicUUID() {
        return CONTROL_UUID;
    }
}
