/*
 * Builds a four-byte write that carries one boolean flag, laid out as prefix byte, opcode, a fixed
 * third byte, then the flag. Each setter call stores the flag for the JSON description and
 * rebuilds mRequestData, so the latest call wins.
 */
package com.evlaria.ble.obfuscated;

import com.evlaria.ble.shine.error.ShineError;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.json.JSONException;
import org.json.JSONObject;

public class SetExtraAdvDataStateRequest extends BleRequest {
    public boolean extraAdvDataState;

    /**
     * Same leading byte as the literal 2 used by the two step-count requests.
     */
    private byte getPrefixByte() {
        return 2;
    }

    public byte getOpcode() {
        return 7;
    }

    public byte getSuffixByte() {
        return 8;
    }

    public void setExtraAdvDataState(boolean state) {
        this.extraAdvDataState = state;
        byte prefixByte = getPrefixByte();
        byte opcode = getOpcode();
        byte suffixByte = getSuffixByte();
        ByteBuffer allocate = ByteBuffer.allocate(4);
        allocate.order(ByteOrder.LITTLE_ENDIAN);
        allocate.put(0, prefixByte);
        allocate.put(1, opcode);
        allocate.put(2, suffixByte);
        // The three getters fix bytes 0 to 2 at 2, 7 and 8, and ByteUtils.booleanToByte turns the
        // flag into the last byte.
        allocate.put(3, ByteUtils.booleanToByte(this.extraAdvDataState));
        this.mRequestData = allocate.array();
    }

    @Override
    public String getCharacteristicUUID() {
        return "3dda0002-957f-7d4a-34a6-74696673696d";
    }

    @Override
    public String getRequestName() {
        return "setExtraAdvDataState";
    }

    @Override
    public ShineError.Event getEventID() {
        return ShineError.Event.SET_EXTRA_ADVERTISING_DATA_STATE;
    }

    @Override
    public JSONObject getRequestDescriptionJSON() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("advDataState", this.extraAdvDataState);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public void onRequestSent(int i) {
        this.mIsCompleted = true;
    }
}
