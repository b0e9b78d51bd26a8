/*
 * Builds a fixed four-byte text-notification request for a BLE characteristic and marks the
 * request complete once the send callback runs; buildRequestData must be called before
 * mRequestData is used.
 */
package com.evlaria.ble.obfuscated;

import com.evlaria.ble.shine.error.ShineError;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class TextNotificationRequest extends BleRequest {

    public void buildRequestData() {
        // Puts one byte per getter at absolute indexes, so the buffer position never moves;
        // little-endian order has no effect on single-byte puts.
        ByteBuffer buffer = ByteBuffer.allocate(4);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        buffer.put(0, getVersionByte());
        buffer.put(1, getCommandId());
        buffer.put(2, getFlagsByte());
        buffer.put(3, getSubCommandId());

        // This is the buffer's backing array, always [0x02, 0x07, 0x0F, 0x05].
        mRequestData = buffer.array();
    }

    @Override
    public ShineError.Event getEventID() {
        return ShineError.Event.SEND_TEXT_NOTIFICATION;
    }

    private byte getVersionByte() {
        return 0x02;
    }

    public byte getCommandId() {
        return 0x07;
    }

    public byte getFlagsByte() {
        return 0x0F;
    }

    public byte getSubCommandId() {
        return 0x05;
    }

    @Override
    public String getCharacteristicUUID() {
        return "3dda0002-957f-7d4a-34a6-74696673696d";
    }

    @Override
    public void onRequestSent(int i) {
        // Completion is set whatever the int argument is.
        mIsCompleted = true;
    }

    @Override
    public String getRequestName() {
        return "sendTextNotification";
    }
}
