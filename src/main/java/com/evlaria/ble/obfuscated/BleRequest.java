package com.evlaria.ble.obfuscated;

import com.evlaria.ble.shine.error.ShineError;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.json.JSONObject;

/**
 * One frame written to a characteristic of the device. A request that awaits an answer stays
 * uncompleted until the device notifies, on the same characteristic, a frame that starts with the
 * request's own first three bytes, followed by a result byte, a status byte and the request's
 * values (little-endian).
 */
public abstract class BleRequest {
    public static final int NOT_MINE = -1;

    public byte[] mRequestData;
    public boolean mIsCompleted;
    public Response mResponse;

    public static class Response {
        public int result = -1;
        public int status;
    }

    public void buildRequestData() {
    }

    public abstract ShineError.Event getEventID();

    public abstract String getCharacteristicUUID();

    public abstract String getRequestName();

    /** Called once the frame is written, with the GATT status of the write. */
    public void onRequestSent(int result) {
    }

    public JSONObject getRequestDescriptionJSON() {
        return null;
    }

    public boolean isWaitingForResponse() {
        return !mIsCompleted;
    }

    public Response getResponse() {
        return mResponse;
    }

    public int getTimeout() {
        return 5000;
    }

    public void cancel() {
        mIsCompleted = true;
    }

    /**
     * Takes a frame that the device notified: NOT_MINE when it is not this request's answer, 0 when
     * it was read, 1 when it was too short to read.
     */
    public int onResponseReceived(String uuid, byte[] value) {
        if (!uuid.equalsIgnoreCase(getCharacteristicUUID()) || value == null || value.length < 5) {
            return NOT_MINE;
        }
        for (int i = 0; i < 3; i++) {
            if (value[i] != mRequestData[i]) {
                return NOT_MINE;
            }
        }
        ByteBuffer values = ByteBuffer.wrap(value, 5, value.length - 5).slice().order(ByteOrder.LITTLE_ENDIAN);
        try {
            Response response = parseResponse(values);
            response.result = value[3] & 0xFF;
            response.status = value[4] & 0xFF;
            mResponse = response;
            mIsCompleted = isFinalResponse(response);
            return 0;
        } catch (BufferUnderflowException e) {
            mIsCompleted = true;
            return 1;
        }
    }

    /** Reads the values that follow result and status; requests with values override it. */
    public Response parseResponse(ByteBuffer values) {
        return new Response();
    }

    public boolean isFinalResponse(Response response) {
        return true;
    }

    /** Ends the action as completed: its profile moves on to the next action. */
    public static void complete(BleAction action) {
        action.listener.onActionFinished(action, true);
    }

    /** Ends the action as failed. */
    public static void abort(BleAction action) {
        action.listener.onActionFinished(action, false);
    }
}
