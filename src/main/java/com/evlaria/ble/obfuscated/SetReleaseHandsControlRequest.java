/*
 * Builds a fixed five-byte write request that carries a delay value, and reports it to the
 * Bluetooth request handling inherited from BleRequest. setDelayBeforeRelease is the only place
 * mRequestData is filled, so it must be called before the request is sent. The other overrides
 * supply the event, the characteristic, the name and a JSON description for logging.
 */
package com.evlaria.ble.obfuscated;

import com.evlaria.ble.shine.error.ShineError;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.json.JSONException;
import org.json.JSONObject;

public class SetReleaseHandsControlRequest extends BleRequest
{
    public SetReleaseHandsControlRequest()
    {
    }

    /**
     * Assigning this public field directly leaves mRequestData unchanged, because only the setter
     * rebuilds the payload.
     */
    public int delayBeforeRelease;

    @Override
    public ShineError.Event getEventID()
    {
        return ShineError.Event.SET_RELEASE_HANDS_CONTROL;
    }

    @Override
    public JSONObject getRequestDescriptionJSON()
    {
        JSONObject jsonObject = new JSONObject();
        try
        {
            jsonObject.put("delayBeforeRelease",
                    this.delayBeforeRelease);
        }
        catch (JSONException jsonexception)
        {
            jsonexception.printStackTrace();
        }
        return jsonObject;
    }
    
    public void setDelayBeforeRelease(int i)
    {
        this.delayBeforeRelease = i;
        // Layout: prefix, command and flags go in bytes 0 to 2, then the value as a little-endian
        // short in bytes 3 and 4.
        ByteBuffer bytebuffer = ByteBuffer.allocate(5);
        bytebuffer.order(ByteOrder.LITTLE_ENDIAN);
        bytebuffer.put(0, this.getPrefix());
        bytebuffer.put(1, this.getCommand());
        bytebuffer.put(2, this.getFlags());
        bytebuffer.putShort(3, ByteUtils.intToShort(i));
        this.mRequestData = bytebuffer.array();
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
        return 21;
    }

    public byte getFlags()
    {
        return 2;
    }

    @Override
    public String getCharacteristicUUID()
    {
        return "3dda0002-957f-7d4a-34a6-74696673696d";
    }

    @Override
    public String getRequestName()
    {
        return "setReleaseHandsControl";
    }
}
