package com.evlaria.ble.obfuscated;

import com.evlaria.ble.shine.error.ShineError;

import java.util.zip.CRC32;

/**
 * Resumes a firmware transfer.
 */
public class DataTransferRequest extends FileRequest {
    /**
     * Tells the device to go on from the offset, with the CRC-32 of the data before it, which the
     * device compares with what it holds: result 3 when they differ.
     */
    public void initialize(byte[] data, int start, long offset, long total) {
        CRC32 crc = new CRC32();
        crc.update(data, start, (int) offset - start);
        setFrame(DATA_TRANSFER, FIRMWARE, offset, total, crc.getValue());
    }

    @Override
    public ShineError.Event getEventID() {
        return ShineError.Event.OTA_DATA_TRANSFER;
    }

    @Override
    public String getRequestName() {
        return "otaDataTransfer";
    }
}
