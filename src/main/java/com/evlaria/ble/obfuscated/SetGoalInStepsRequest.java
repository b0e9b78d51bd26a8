/*
 * Same layout as the current-steps request but with opcode 16: the setter turns a goal step count
 * into a six-byte little-endian write, and the JSON description reports it under goalValueInSteps.
 */
package com.evlaria.ble.obfuscated;

import com.evlaria.ble.shine.error.ShineError;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.json.JSONException;
import org.json.JSONObject;

public class SetGoalInStepsRequest extends BleRequest {
    public long mGoalValue;

    public byte getOpcode() {
        return 16;
    }

    public void setGoalValue(long goalValue) {
        this.mGoalValue = goalValue;
        byte opcode = getOpcode();
        ByteBuffer allocate = ByteBuffer.allocate(6);
        allocate.order(ByteOrder.LITTLE_ENDIAN);
        allocate.put(0, (byte) 2);
        allocate.put(1, opcode);
        // Bytes 0 and 1 hold 2 and the opcode, and the result of longToInt fills bytes 2 to 5, so
        // a goal that maps to 10000 goes out as 10 27 00 00.
        allocate.putInt(2, ByteUtils.longToInt(goalValue));
        this.mRequestData = allocate.array();
    }

    @Override
    public String getCharacteristicUUID() {
        return "3dda0002-957f-7d4a-34a6-74696673696d";
    }

    @Override
    public String getRequestName() {
        return "setGoalInSteps";
    }

    @Override
    public ShineError.Event getEventID() {
        return ShineError.Event.SET_GOAL_IN_STEPS;
    }

    @Override
    public JSONObject getRequestDescriptionJSON() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("goalValueInSteps", this.mGoalValue);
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
