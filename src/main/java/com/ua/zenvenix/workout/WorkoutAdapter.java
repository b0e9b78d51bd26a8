/*
 * Converts DataRequest values for Gson: JSON becomes a DefaultDataRequest, and a DataRequest is
 * written by its concrete class, the context doing both conversions.
 */
package com.ua.zenvenix.workout;

import com.solrerio.DataRequest;
import com.solrerio.DefaultDataRequest;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * Adapter for processing workout objects during serialization
 */
public class WorkoutAdapter implements JsonSerializer<DataRequest>, JsonDeserializer<DataRequest> {
    @Override
    public DataRequest deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // Requesting DataRequest itself would send the context back into this adapter where it is
        // registered for that type.
        return context.deserialize(json, DefaultDataRequest.class);
    }

    @Override
    public JsonElement serialize(DataRequest src, Type typeOfSrc, JsonSerializationContext context) {
        // The runtime class keeps serialization from recursing the same way.
        return context.serialize(src, src.getClass());
    }
}
