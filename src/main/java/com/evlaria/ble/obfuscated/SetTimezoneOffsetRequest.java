/*
 * Encodes a signed 16-bit offset into a five-byte write request for the characteristic returned by
 * getCharacteristicUUID. It uses the same prefix, command, flags and payload layout as its sibling
 * request classes. setTimezoneOffset stores the value and builds mRequestData in one step, so it
 * must run before sending.
 */
package com.evlaria.ble.obfuscated;

import com.evlaria.ble.shine.error.ShineError;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.json.JSONException;
import org.json.JSONObject;

public class SetTimezoneOffsetRequest extends BleRequest
{
    public SetTimezoneOffsetRequest()
    {
    }
    
    public short mTimeZoneOffset;

    public void setTimezoneOffset(short s)
    {
        this.mTimeZoneOffset = s;
        ByteBuffer bytebuffer = ByteBuffer.allocate(5);
        bytebuffer.order(ByteOrder.LITTLE_ENDIAN);
        bytebuffer.put(0, this.getPrefix());
        bytebuffer.put(1, this.getCommand());
        bytebuffer.put(2, this.getFlags());
        // Little-endian order puts the low byte first: 300 (0x012C) becomes bytes 0x2C, 0x01 at
        // indices 3 and 4, and -60 becomes 0xC4, 0xFF.
        bytebuffer.putShort(3, s);
        this.mRequestData = bytebuffer.array();
    }
    
    @Override
    public ShineError.Event getEventID()
    {
        return ShineError.Event.SET_SECOND_TIMEZONE;
    }

    @Override
    public JSONObject getRequestDescriptionJSON()
    {
        JSONObject jsonObject = new JSONObject();
        try
        {
            jsonObject.put("timezoneOffset",
                    this.mTimeZoneOffset);
        }
        catch (JSONException jsonexception)
        {
            jsonexception.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Completion is set as soon as the write goes out, without waiting on any reply, and the
     * argument is ignored.
     */
    @Override
    public void onRequestSent(int i)
    {
        this.mIsCompleted = true;
    }

    private byte getPrefix()
    {
        return 2;
    }

    public byte getCommand()
    {
        return 18;
    }

    public byte getFlags()
    {
        return 1;
    }

    @Override
    public String getCharacteristicUUID()
    {
        return "3dda0002-957f-7d4a-34a6-74696673696d";
    }

    @Override
    public String getRequestName()
    {
        return "setTimezoneOffsetDisplay";
    }
}
