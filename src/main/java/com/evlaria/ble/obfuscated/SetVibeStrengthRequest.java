/*
 * Packs a strength value into a four-byte write request, one byte shorter than the sibling
 * requests because the payload is a single byte at index 3. The setter records the short for the
 * JSON description and rebuilds mRequestData. The payload therefore changes only through
 * setVibeStrength.
 */
package com.evlaria.ble.obfuscated;

import com.evlaria.ble.shine.error.ShineError;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.json.JSONException;
import org.json.JSONObject;

public class SetVibeStrengthRequest extends BleRequest
{
    public SetVibeStrengthRequest()
    {
    }
    
    public short mVibeStrength;

    public void setVibeStrength(short s)
    {
        this.mVibeStrength = s;
        ByteBuffer bytebuffer = ByteBuffer.allocate(4);
        bytebuffer.order(ByteOrder.LITTLE_ENDIAN);
        bytebuffer.put(0, this.getPrefix());
        bytebuffer.put(1, this.getCommand());
        bytebuffer.put(2, this.getFlags());
        // ByteUtils.shortToByte narrows the short to one byte, so byte order plays no part here,
        // while mVibeStrength keeps the full short for the description.
        bytebuffer.put(3, ByteUtils.shortToByte(s));
        this.mRequestData = bytebuffer.array();
    }
    
    @Override
    public ShineError.Event getEventID()
    {
        return ShineError.Event.SET_VIBE_STRENGTH;
    }

    /**
     * On a JSONException the stack trace is printed and the possibly empty object is still
     * returned.
     */
    @Override
    public JSONObject getRequestDescriptionJSON()
    {
        JSONObject jsonObject = new JSONObject();
        try
        {
            jsonObject.put("vibeStrength",
                    this.mVibeStrength);
        }
        catch (JSONException jsonexception)
        {
            jsonexception.printStackTrace();
        }
        return jsonObject;
    }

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
        return 15;
    }
    
    

    public byte getFlags()
    {
        return 8;
    }
    
    

    @Override
    public String getCharacteristicUUID()
    {
        return "3dda0002-957f-7d4a-34a6-74696673696d";
    }

    @Override
    public String getRequestName()
    {
        return "setVibeStrength";
    }
}
