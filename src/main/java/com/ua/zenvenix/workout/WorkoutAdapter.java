package com.ua.zenvenix.workout;

import com.solrerio.DataRequest;
import com.solrerio.DefaultDataRequest;
import com.solrerio.GsonDeserializer;
import com.solrerio.JsonDeserializer;
import com.solrerio.JsonNode;
import com.solrerio.JsonSerializationContext;
import com.solrerio.JsonSerializer;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * Adapter for processing workout objects during serialization
 */
public class WorkoutAdapter implements JsonSerializer<DataRequest>, JsonDeserializer<DataRequest> {
    @Override
    public DataRequest deserialize(JsonNode json, Type typeOfT, GsonDeserializer context) throws JsonParseException {
        // Every DataRequest is read as DefaultDataRequest, whichever implementation produced it.
        return context.deserialize(json, DefaultDataRequest.class);
    }

    @Override
    public JsonNode serialize(DataRequest src, Type typeOfSrc, JsonSerializationContext context) {
        // Serializing by runtime class keeps the implementation's own fields.
        return context.serialize(src, src.getClass());
    }
}
