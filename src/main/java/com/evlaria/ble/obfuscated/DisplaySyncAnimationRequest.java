/*
 * Builds the same three-byte layout as the pair-animation request, with animation type 6 in place
 * of 5. It completes as soon as the request has been sent.
 */
package com.evlaria.ble.obfuscated;

import com.evlaria.ble.shine.error.ShineError;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class DisplaySyncAnimationRequest extends BleRequest {
    public DisplaySyncAnimationRequest() {
    }

    public void buildRequestData() {
        byte subCmd = this.getSubCommand();
        byte animationType = this.getAnimationType();
        // Layout is header 2, sub-command -15, then the animation type. Because every field is a
        // single byte, the little-endian order changes nothing.
        ByteBuffer buff = ByteBuffer.allocate(3);
        buff.order(ByteOrder.LITTLE_ENDIAN);
        buff.put(0, (byte)2);
        buff.put(1, subCmd);
        buff.put(2, animationType);
        this.mRequestData = buff.array();
    }

    @Override
    public ShineError.Event getEventID() {
        return ShineError.Event.DISPLAY_SYNC_ANIMATION;
    }

    @Override
    public void onRequestSent(int result) {
        // The result value is ignored, so a failed send still marks the request complete.
        this.mIsCompleted = true;
    }

    public byte getSubCommand() {
        return -15;
    }

    public byte getAnimationType() {
        return 6;
    }

    @Override
    public String getCharacteristicUUID() {
        return "3dda0002-957f-7d4a-34a6-74696673696d";
    }

    @Override
    public String getRequestName() {
        return "displaySyncAnimation";
    }
}
