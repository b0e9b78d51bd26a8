/*
 * Lets Gson convert HeartRateTimesAggregates values: reads go into a
 * DefaultHeartRateTimesAggregates and writes go out as the value's runtime class, with the context
 * doing the actual conversion in both directions.
 */
package com.ua.zenvenix.user.stats;

import com.solrerio.DefaultHeartRateTimesAggregates;
import com.google.gson.JsonDeserializationContext;
import com.solrerio.HeartRateTimesAggregates;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class HeartRateTimesAggregatesAdapter implements JsonSerializer<HeartRateTimesAggregates>, JsonDeserializer<HeartRateTimesAggregates> {
    @Override
    public HeartRateTimesAggregates deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // The incoming typeOfT is ignored; the target is fixed.
        return  context.deserialize(json, DefaultHeartRateTimesAggregates.class);
    }

    @Override
    public JsonElement serialize(HeartRateTimesAggregates src, Type typeOfSrc, JsonSerializationContext context) {
        // Runtime-class serialization avoids re-entering this adapter.
        return context.serialize(src, src.getClass());
    }
}
