/*
 * Encodes a step count into a six-byte write for the characteristic returned below, and marks
 * itself complete once it is sent. The setter stores the value for the JSON description and builds
 * mRequestData in the same call, so the two always match.
 */
package com.evlaria.ble.obfuscated;

import com.evlaria.ble.shine.error.ShineError;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.json.JSONException;
import org.json.JSONObject;

public class SetCurrentStepsRequest extends BleRequest {
    public long mCurrentSteps;

    public byte getOpcode() {
        return 17;
    }

    public void setCurrentSteps(long currentSteps) {
        this.mCurrentSteps = currentSteps;
        byte opcode = getOpcode();
        ByteBuffer allocate = ByteBuffer.allocate(6);
        // Little-endian order matters only for the putInt below: a count that longToInt maps to
        // 1000 goes into bytes 2 to 5 as E8 03 00 00.
        allocate.order(ByteOrder.LITTLE_ENDIAN);
        allocate.put(0, (byte) 2);
        allocate.put(1, opcode);
        allocate.putInt(2, ByteUtils.longToInt(currentSteps));
        this.mRequestData = allocate.array();
    }

    @Override
    public String getCharacteristicUUID() {
        return "3dda0002-957f-7d4a-34a6-74696673696d";
    }

    @Override
    public String getRequestName() {
        return "setCurrentSteps";
    }

    @Override
    public ShineError.Event getEventID() {
        return ShineError.Event.SET_CURRENT_STEPS;
    }

    @Override
    public JSONObject getRequestDescriptionJSON() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("currentSteps", this.mCurrentSteps);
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
