/*
 * Teaches Gson to handle AggregatePeriod: JSON is deserialized into DefaultAggregatePeriod, and
 * values are serialized according to their concrete class rather than the declared one.
 */
package com.ua.zenvenix.user.stats;

import com.solrerio.AggregatePeriod;
import com.solrerio.DefaultAggregatePeriod;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * Adapter for processing aggregate period objects during serialization
 */
public class AggregatePeriodAdapter implements JsonSerializer<AggregatePeriod>, JsonDeserializer<AggregatePeriod> {
    @Override
    public AggregatePeriod deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // Whatever typeOfT names, the context is asked for DefaultAggregatePeriod.
        return context.deserialize(json, DefaultAggregatePeriod.class);
    }

    @Override
    public JsonElement serialize(AggregatePeriod src, Type typeOfSrc, JsonSerializationContext context) {
        // Naming typeOfSrc here would hand the value back to this method wherever it is registered
        // for that type.
        return context.serialize(src, src.getClass());
    }
}
