package com.evlaria.ble.obfuscated;

import com.evlaria.ble.shine.error.ShineError;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Moves a chunk of a file. For a file of the device, the device sends the bytes from the offset on
 * the data characteristic, then answers status 1. For the firmware, the device answers status 0
 * (ready), takes the chunk on the data characteristic, then answers status 1 (ack).
 */
public class DataChunkRequest extends FileRequest {
    public static final int STATUS_READY = 0;

    public static class DataChunkResponse extends BleRequest.Response {
        public byte[] payload;
    }

    public long offset;
    public long length;
    public boolean ack;
    private final ByteArrayOutputStream received = new ByteArrayOutputStream();

    public void initialize(short handle, long offset, long length, long total) {
        this.offset = offset;
        this.length = length;
        setFrame(DATA_CHUNK, handle, offset, length, total);
    }

    public long getOffset() {
        return offset;
    }

    public long getLength() {
        return length;
    }

    @Override
    public int onResponseReceived(String uuid, byte[] value) {
        if (uuid.equalsIgnoreCase(DATA_UUID)) {
            received.write(value, 0, value.length);
            return NOT_MINE;
        }
        return super.onResponseReceived(uuid, value);
    }

    @Override
    public DataChunkResponse parseResponse(ByteBuffer values) {
        DataChunkResponse response = new DataChunkResponse();
        response.payload = received.toByteArray();
        return response;
    }

    @Override
    public boolean isFinalResponse(BleRequest.Response response) {
        ack = response.status != STATUS_READY;
        return response.result != 0 || ack;
    }

    @Override
    public DataChunkResponse getResponse() {
        return (DataChunkResponse) mResponse;
    }

    @Override
    public JSONObject getRequestDescriptionJSON() {
        JSONObject json = new JSONObject();
        try {
            json.put("offset", offset).put("length", length);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public ShineError.Event getEventID() {
        return ShineError.Event.GET_DATA_CHUNK;
    }

    @Override
    public String getRequestName() {
        return "dataChunk";
    }
}
