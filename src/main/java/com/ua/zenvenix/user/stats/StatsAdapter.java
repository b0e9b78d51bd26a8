/*
 * Handles Stats for Gson by substituting DefaultStats when reading and the object's own class when
 * writing, leaving the real conversion to the context.
 */
package com.ua.zenvenix.user.stats;

import com.solrerio.DefaultStats;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.solrerio.Stats;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * Adapter for processing stats objects during serialization
 */
public class StatsAdapter implements JsonSerializer<Stats>, JsonDeserializer<Stats> {
    @Override
    public Stats deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // The target class does not depend on typeOfT.
        return context.deserialize(json, DefaultStats.class);
    }

    @Override
    public JsonElement serialize(Stats src, Type typeOfSrc, JsonSerializationContext context) {
        // Passing the declared Stats type instead would route the call back here without end, if
        // this adapter is registered for it.
        return context.serialize(src, src.getClass());
    }
}
